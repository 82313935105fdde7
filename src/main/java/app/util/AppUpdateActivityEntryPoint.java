/*
 * Hilt entry point in the activity component; the generated component implements inject, which
 * fills AppUpdateActivity's injected members when the activity calls it.
 */
package app.util;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.AppUpdateActivity;

@OriginatingElement(
    topLevelClass = AppUpdateActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface AppUpdateActivityEntryPoint {
  void inject(AppUpdateActivity rclBaseActivity);
}
