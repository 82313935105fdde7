/*
 * Holds only static code: provide() always returns true, and the constructor is private.
 */
package musicviewmodel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class SettingsViewModelKey {
  private SettingsViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
