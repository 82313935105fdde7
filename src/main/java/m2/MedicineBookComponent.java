/*
 * Entry point in the activity component, linked by @OriginatingElement to MedicineBookActivity;
 * the component implements it, and injectMedicineBookActivity sets that activity's injected
 * members.
 */
package m2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.ui.MedicineBookActivity;

/**
 * Hilt installs this entry point in the activity component for the medicine e-book library screen.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = MedicineBookActivity.class
)
@GeneratedEntryPoint
public interface MedicineBookComponent {
  void injectMedicineBookActivity(MedicineBookActivity activity);
}
