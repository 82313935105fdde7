/*
 * Declares a Hilt entry point in the activity component, so that component implements it for
 * PublishZDTopicActivity.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.PublishZDTopicActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PublishZDTopicActivity.class
)
@GeneratedEntryPoint
public interface PublishZDTopicActivityInjector {
  void inject(PublishZDTopicActivity activity);
}
