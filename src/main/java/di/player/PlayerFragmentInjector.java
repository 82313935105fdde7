/*
 * Hilt entry point installed in the fragment component; calling injectPlayerFragment with a
 * fragment instance fills that fragment's injected members from the component.
 */
package di.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import net.evnotec.tools.music.ui.player.PlayerFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = PlayerFragment.class
)
@GeneratedEntryPoint
public interface PlayerFragmentInjector {
  void injectPlayerFragment(PlayerFragment fragment);
}
