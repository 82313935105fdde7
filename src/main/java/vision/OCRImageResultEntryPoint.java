/*
 * Hilt entry point in the activity component: calling inject with an OCRImageResultActivity fills
 * its injected members from that activity's component.
 */
package vision;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.vision.OCRImageResultActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = OCRImageResultActivity.class
)
@GeneratedEntryPoint
public interface OCRImageResultEntryPoint {
  void inject(OCRImageResultActivity activity);
}
