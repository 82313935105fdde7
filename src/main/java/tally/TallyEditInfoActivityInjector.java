/*
 * Hilt entry point in the activity component whose one method lets the component inject
 * dependencies into a TallyEditInfoActivity.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyEditInfoActivity;

@OriginatingElement(
    topLevelClass = TallyEditInfoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TallyEditInfoActivityInjector {
  void injectTallyEditInfoActivity(TallyEditInfoActivity tallyEditInfoActivity);
}
