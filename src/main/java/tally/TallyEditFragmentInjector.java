/*
 * Hilt entry point installed in the fragment component; its single method has the component inject
 * a TallyEditFragment's members.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyEditFragment;

@OriginatingElement(
    topLevelClass = TallyEditFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TallyEditFragmentInjector {
  void injectTallyEditFragment(TallyEditFragment tallyEditFragment);
}
