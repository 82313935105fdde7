/*
 * Hilt entry point in the activity component whose one method lets the component inject
 * dependencies into a TallyStatisticActivity.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyStatisticActivity;

@OriginatingElement(
    topLevelClass = TallyStatisticActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface TallyStatisticActivityInjector {
  void injectTallyStatisticActivity(TallyStatisticActivity tallyStatisticActivity);
}
