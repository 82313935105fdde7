/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a ForumUserActivity instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.ForumUserActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ForumUserActivity.class
)
@GeneratedEntryPoint
public interface ForumUserInjector {
  void inject(ForumUserActivity activity);
}
