/*
 * Hilt entry point in the activity component; the generated component implements
 * injectGarbageSortingActivity, which fills GarbageSortingActivity's injected members when the
 * activity calls it.
 */
package injector.misc;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.GarbageSortingActivity;

/**
 * 垃圾分类
 *
 */
@OriginatingElement(
    topLevelClass = GarbageSortingActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface GarbageSortingActivityEntryPoint {
  void injectGarbageSortingActivity(GarbageSortingActivity rclBaseActivity);
}
