/*
 * Declares a Hilt entry point in the activity component, so that component implements it for
 * ZDUserActivity.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.ZDUserActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ZDUserActivity.class
)
@GeneratedEntryPoint
public interface ZDUserActivityEntryPoint {
  void inject(ZDUserActivity activity);
}
