/*
 * Holds only static code: provide() always returns true, and no instance can be made.
 */
package musicviewmodel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class MusicHomeViewModelKey {
  private MusicHomeViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
