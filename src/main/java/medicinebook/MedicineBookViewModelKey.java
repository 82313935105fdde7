/*
 * Holds only static code: provide() always returns true, and the private constructor means no
 * instance ever exists.
 */
package medicinebook;

import dagger.internal.DaggerGenerated;

/**
 * The view-model key of MedicineBookViewModel in the Hilt graph: it is a @HiltViewModel, so the key is
 * present (true) in the activity component's view-model keys.
 */
@DaggerGenerated
public final class MedicineBookViewModelKey {
  private MedicineBookViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
