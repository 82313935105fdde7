/*
 * Hilt entry point in the activity component; the generated component implements
 * injectPhoneLocationActivity, which fills PhoneLocationActivity's injected members when the
 * activity calls it.
 */
package injector.misc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.PhoneLocationActivity;

/**
 * 手机归属地
 *
 */
@OriginatingElement(
    topLevelClass = PhoneLocationActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface PhoneLocationActivityEntryPoint {
  void injectPhoneLocationActivity(PhoneLocationActivity rclBaseActivity);
}
