/*
 * Hilt entry point installed in the activity component; its single method has the component inject
 * a TallySearchActivity's members.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallySearchActivity;

@OriginatingElement(
    topLevelClass = TallySearchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TallySearchActivityInjector {
  void injectTallySearchActivity(TallySearchActivity tallySearchActivity);
}
