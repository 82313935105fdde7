/*
 * Hilt entry point installed in the activity component. Its inject method lets that component fill
 * the injectable members of a ClassPlayActivity instance.
 */
package app.entrypoints;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.course.ClassPlayActivity;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = ClassPlayActivity.class
)
@GeneratedEntryPoint
public interface ClassPlayActivityEntryPoint {
    void inject(ClassPlayActivity activity);
}
