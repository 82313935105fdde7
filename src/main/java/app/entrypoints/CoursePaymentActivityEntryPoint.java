/*
 * Hilt entry point installed in the activity component. Through inject, the component fills the
 * injectable members of a given CoursePaymentActivity instance.
 */
package app.entrypoints;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.course.CoursePaymentActivity;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = CoursePaymentActivity.class
)
@GeneratedEntryPoint
public interface CoursePaymentActivityEntryPoint {
    void inject(CoursePaymentActivity activity);
}
