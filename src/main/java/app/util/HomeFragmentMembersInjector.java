/*
 * Static injection helper that stores the given FilterSettingsStore in the fragment's
 * playbackStateDao field.
 */
package app.util;

import dagger.MembersInjector;

import app.core.FilterSettingsStore;
import net.evnotec.tools.ui.HomeFragment;

public abstract class HomeFragmentMembersInjector implements MembersInjector<HomeFragment> {
  public static void injectPlaybackStateDao(HomeFragment instance, FilterSettingsStore dependency) {
    instance.playbackStateDao = dependency;
  }
}
