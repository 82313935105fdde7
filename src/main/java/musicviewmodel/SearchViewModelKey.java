/*
 * Holds only static code: provide() always returns true, and construction is blocked.
 */
package musicviewmodel;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class SearchViewModelKey {
  private SearchViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
