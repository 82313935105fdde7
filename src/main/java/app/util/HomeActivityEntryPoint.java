/*
 * Hilt entry point in the activity component; the generated component implements inject, which
 * fills HomeActivity's injected members when the activity calls it.
 */
package app.util;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.HomeActivity;

@OriginatingElement(
    topLevelClass = HomeActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface HomeActivityEntryPoint {
  void inject(HomeActivity rclBaseActivity);
}
