/*
 * Hilt entry point installed in the activity component; calling inject fills the injected members
 * of a TopicDetailActivity from that component's bindings.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.forum.evnotec.TopicDetailActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TopicDetailActivity.class
)
@GeneratedEntryPoint
public interface TopicDetailsInjector {
  void inject(TopicDetailActivity activity);
}
