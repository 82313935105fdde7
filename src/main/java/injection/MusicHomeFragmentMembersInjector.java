/*
 * Assigns the given SafFolderManager directly to a MusicHomeFragment's safFolderManager field, so
 * that field must be visible from this package.
 */
package injection;

import dagger.MembersInjector;

import net.evnotec.tools.music.ui.home.MusicHomeFragment;

import app.saf.SafFolderManager;

public abstract class MusicHomeFragmentMembersInjector implements MembersInjector<MusicHomeFragment> {
    public static void injectSafFolderManager(MusicHomeFragment fragment, SafFolderManager safFolderManager) {
        fragment.safFolderManager = safFolderManager;
    }
}
