/*
 * Holds only static code: provide() always returns true, and instances cannot be made.
 */
package musicviewmodel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class PlayerViewModelKey {
  private PlayerViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
