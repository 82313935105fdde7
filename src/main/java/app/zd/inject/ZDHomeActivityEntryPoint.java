/*
 * Declares a Hilt entry point in the activity component, so that component implements it for
 * ZDHomeActivity.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.ZDHomeActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ZDHomeActivity.class
)
@GeneratedEntryPoint
public interface ZDHomeActivityEntryPoint {
  void inject(ZDHomeActivity activity);
}
