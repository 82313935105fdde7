/*
 * Static helper that assigns a SafFolderManager to a SettingsFragment's safFolderManager field,
 * the field step of Dagger's member injection.
 */
package music.settings;

import dagger.MembersInjector;

import net.evnotec.tools.music.ui.settings.SettingsFragment;

import app.saf.SafFolderManager;

public abstract class SettingsFragmentMembersInjector implements MembersInjector<SettingsFragment> {

  public static void injectSafFolderManager(SettingsFragment instance, SafFolderManager dependency) {
    instance.safFolderManager = dependency;
  }
}
