/*
 * Hilt entry point in the activity component; the generated component implements
 * injectQrcodeActivity, which fills QrcodeActivity's injected members when the activity calls it.
 */
package injector.misc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.QrcodeActivity;

@OriginatingElement(
    topLevelClass = QrcodeActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface QrcodeActivityEntryPoint {
  void injectQrcodeActivity(QrcodeActivity rclBaseActivity);
}
