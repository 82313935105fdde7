/*
 * Hilt entry point in the activity component; the generated component implements
 * injectIpAddrSearchActivity, which fills IpAddrSearchActivity's injected members when the
 * activity calls it.
 */
package injector.misc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.IpAddrSearchActivity;

@OriginatingElement(
    topLevelClass = IpAddrSearchActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface IpAddrSearchActivityEntryPoint {
  void injectIpAddrSearchActivity(IpAddrSearchActivity rclBaseActivity);
}
