/*
 * Hilt entry point in the activity component: calling inject with a BarcodeResultActivity fills
 * its injected members from that activity's component.
 */
package vision;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.vision.BarcodeResultActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BarcodeResultActivity.class
)
@GeneratedEntryPoint
public interface BarcodeResultEntryPoint {
  void inject(BarcodeResultActivity activity);
}
