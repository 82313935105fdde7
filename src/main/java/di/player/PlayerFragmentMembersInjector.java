/*
 * Writes the given SkipPreferences straight into the PlayerFragment's skipPreferences field, so
 * that field must be visible from this package.
 */
package di.player;

import dagger.MembersInjector;
import app.filter.SkipPreferences;
import net.evnotec.tools.music.ui.player.PlayerFragment;

public abstract class PlayerFragmentMembersInjector implements MembersInjector {
  public static void injectSkipPreferences(PlayerFragment fragment, SkipPreferences skipPreferences) {
    fragment.skipPreferences = skipPreferences;
  }
}
