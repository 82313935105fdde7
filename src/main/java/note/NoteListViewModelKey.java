/*
 * Constant holder: provide always returns true, and the private constructor means no instance is
 * ever made.
 */
package note;

import dagger.internal.DaggerGenerated;

/**
 * The view-model key of NoteListViewModel in the Hilt graph: it is a @HiltViewModel, so the key is
 * present (true) in the activity component's view-model keys.
 */
@DaggerGenerated
public final class NoteListViewModelKey {
  private NoteListViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
