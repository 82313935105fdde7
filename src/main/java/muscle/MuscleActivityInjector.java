/*
 * The activity component implements this interface; injectMuscleActivity sets MuscleActivity's
 * injected members, and @OriginatingElement links the declaration to that activity.
 */
package muscle;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.muscle.MuscleActivity;

/**
 * Hilt entry point through which MuscleActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = MuscleActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MuscleActivityInjector {
  void injectMuscleActivity(MuscleActivity activity);
}
