/*
 * Hilt entry point installed in the activity component; calling inject fills the injected members
 * of a ForumNotificationActivity from that component's bindings.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.ForumNotificationActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ForumNotificationActivity.class
)
@GeneratedEntryPoint
public interface ForumNotificationInjector {
  void inject(ForumNotificationActivity activity);
}
