/*
 * Calling inject sets the injected members of the passed topic-publishing activity from that
 * component's bindings, and OriginatingElement links this interface back to that activity class.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity;

/**
 * Hilt entry point in the activity component for PublishEvnotecTopicActivity.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PublishEvnotecTopicActivity.class
)
@GeneratedEntryPoint
public interface PublishTopicInjector {
  void inject(PublishEvnotecTopicActivity activity);
}
