/*
 * Hilt entry point in the activity component whose one method lets the component inject
 * dependencies into a TallyTypeEditActivity.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyTypeEditActivity;

@OriginatingElement(
    topLevelClass = TallyTypeEditActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TallyTypeEditActivityInjector {
  void injectTallyTypeEditActivity(TallyTypeEditActivity tallyTypeEditActivity);
}
