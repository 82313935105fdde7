/*
 * Declares a Hilt entry point in the activity component, so that component implements it for
 * ZDTopicDetailsActivity.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.ZDTopicDetailsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ZDTopicDetailsActivity.class
)
@GeneratedEntryPoint
public interface ZDTopicDetailsActivityEntryPoint {
  void inject(ZDTopicDetailsActivity activity);
}
