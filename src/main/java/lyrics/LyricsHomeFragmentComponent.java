/*
 * Installed in the fragment component, which can also use its activity's bindings;
 * injectLyricsHomeFragment sets LyricsHomeFragment's injected members from them.
 */
package lyrics;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.lyrics.LyricsHomeFragment;

/**
 * Hilt entry point through which LyricsHomeFragment receives its injected members.
 */
@OriginatingElement(
    topLevelClass = LyricsHomeFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LyricsHomeFragmentComponent {
  void injectLyricsHomeFragment(LyricsHomeFragment fragment);
}
