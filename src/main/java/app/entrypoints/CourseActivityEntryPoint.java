/*
 * Hilt entry point installed in the activity component. Through inject, that component fills the
 * injectable members of a CourseActivity.
 */
package app.entrypoints;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.course.CourseActivity;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = CourseActivity.class
)
@GeneratedEntryPoint
public interface CourseActivityEntryPoint {
    void inject(CourseActivity activity);
}
