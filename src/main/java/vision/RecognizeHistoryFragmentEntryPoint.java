/*
 * Hilt entry point in the fragment component: calling inject with a RecognizeHistoryFragment fills
 * its injected members from that fragment's component.
 */
package vision;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.vision.RecognizeHistoryFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = RecognizeHistoryFragment.class
)
@GeneratedEntryPoint
public interface RecognizeHistoryFragmentEntryPoint {
  void inject(RecognizeHistoryFragment fragment);
}
