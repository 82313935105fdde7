/*
 * Exposes inject for MedicalExaminationActivity on the Hilt activity component, which implements
 * this interface so the activity's fields can be filled from activity-scoped bindings.
 */
package app.entrypoints;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.course.MedicalExaminationActivity;

/**
 * Hilt entry point through which MedicalExaminationActivity receives its dependencies from the activity
 * component.
 */
@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = MedicalExaminationActivity.class
)
@GeneratedEntryPoint
public interface MedicalExaminationActivityEntryPoint {
    void inject(MedicalExaminationActivity activity);
}
