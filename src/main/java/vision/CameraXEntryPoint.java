/*
 * Hilt entry point in the activity component: calling inject with a CameraXLivePreviewActivity
 * fills its injected members from that activity's component.
 */
package vision;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.vision.CameraXLivePreviewActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = CameraXLivePreviewActivity.class
)
@GeneratedEntryPoint
public interface CameraXEntryPoint {
  void inject(CameraXLivePreviewActivity activity);
}
