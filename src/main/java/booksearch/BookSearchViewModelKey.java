/*
 * Holds only a static flag: provide always answers true, and the private constructor keeps anyone
 * from creating an instance.
 */
package booksearch;

import dagger.internal.DaggerGenerated;

/**
 * The view-model key of BookSearchViewModel in the Hilt graph: it is a @HiltViewModel, so the key is
 * present (true) in the activity component's view-model keys.
 */
@DaggerGenerated
public final class BookSearchViewModelKey {
  private BookSearchViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
