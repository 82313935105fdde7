/*
 * Hilt entry point in the activity component; the generated component implements inject, which
 * fills UserCenterActivity's injected members when that activity calls it.
 */
package app.util;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.UserCenterActivity;

/**
 * 个人中心
 *
 */
@OriginatingElement(
    topLevelClass = UserCenterActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface UserCenterActivityEntryPoint {
  void inject(UserCenterActivity rclBaseActivity);
}
