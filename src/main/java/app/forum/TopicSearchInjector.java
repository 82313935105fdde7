/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a TopicSearchActivity instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.TopicSearchActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TopicSearchActivity.class
)
@GeneratedEntryPoint
public interface TopicSearchInjector {
  void inject(TopicSearchActivity activity);
}
