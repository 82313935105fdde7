/*
 * Hilt entry point in the activity component; the generated component implements
 * injectJzwActivity, which fills JzwActivity's injected members when that activity calls it.
 */
package injector.misc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.JzwActivity;

@OriginatingElement(
    topLevelClass = JzwActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface JzwActivityEntryPoint {
  void injectJzwActivity(JzwActivity rclBaseActivity);
}
