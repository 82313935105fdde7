/*
 * Hilt entry point in the activity component; the generated component implements inject, which
 * fills ConstellateActivity's injected members when that activity calls it.
 */
package injector.misc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.ConstellateActivity;

/**
 * 星座运势
 *
 */
@OriginatingElement(
    topLevelClass = ConstellateActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ConstellateActivityEntryPoint {
  void inject(ConstellateActivity rclBaseActivity);
}
