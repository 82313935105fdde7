/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a FollowsActivity instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.FollowsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = FollowsActivity.class
)
@GeneratedEntryPoint
public interface FollowsInjector {
  void inject(FollowsActivity activity);
}
