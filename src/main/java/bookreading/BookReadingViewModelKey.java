/*
 * Dagger-generated marker whose provide always returns true; the private constructor keeps the
 * class from being instantiated.
 */
package bookreading;

import dagger.internal.DaggerGenerated;

/**
 * The view-model key of BookReadingViewModel in the Hilt graph: it is a @HiltViewModel, so the key is
 * present (true) in the activity component's view-model keys.
 */
@DaggerGenerated
public final class BookReadingViewModelKey {
  private BookReadingViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
