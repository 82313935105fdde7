/*
 * Hilt entry point, installed in the fragment component, through which Hilt supplies the
 * dependencies of a PlaylistDetailFragment instance.
 */
package injection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.ui.home.PlaylistDetailFragment;

@OriginatingElement(
    topLevelClass = PlaylistDetailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PlaylistDetailFragmentInjector {
  void inject(PlaylistDetailFragment playlistDetailFragment);
}
