/*
 * Hilt entry point in the activity component; its one method lets the component inject a
 * TallyEditActivity's dependencies.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyEditActivity;

@OriginatingElement(
    topLevelClass = TallyEditActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TallyEditActivityInjector {
  void injectTallyEditActivity(TallyEditActivity tallyEditActivity);
}
