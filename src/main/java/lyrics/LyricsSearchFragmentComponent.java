/*
 * Entry point in the fragment component: that component, a child of its activity's, implements it,
 * and injectLyricsSearchFragment sets LyricsSearchFragment's injected members.
 */
package lyrics;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.lyrics.LyricsSearchFragment;

/**
 * Hilt entry point through which LyricsSearchFragment receives its injected members.
 */
@OriginatingElement(
    topLevelClass = LyricsSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LyricsSearchFragmentComponent {
  void injectLyricsSearchFragment(LyricsSearchFragment fragment);
}
