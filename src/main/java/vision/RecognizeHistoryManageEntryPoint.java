/*
 * Hilt entry point in the activity component: calling inject with a RecognizeHistoryManageActivity
 * fills its injected members from the component of that activity.
 */
package vision;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.vision.RecognizeHistoryManageActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = RecognizeHistoryManageActivity.class
)
@GeneratedEntryPoint
public interface RecognizeHistoryManageEntryPoint {
  void inject(RecognizeHistoryManageActivity activity);
}
