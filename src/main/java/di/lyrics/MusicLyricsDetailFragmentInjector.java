/*
 * Hilt entry point installed in the fragment component; calling injectMusicLyricsDetailFragment
 * with a fragment instance fills that fragment's injected members from the component.
 */
package di.lyrics;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import net.evnotec.tools.music.ui.player.lyrics.MusicLyricsDetailFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = MusicLyricsDetailFragment.class
)
@GeneratedEntryPoint
public interface MusicLyricsDetailFragmentInjector {
  void injectMusicLyricsDetailFragment(MusicLyricsDetailFragment fragment);
}
