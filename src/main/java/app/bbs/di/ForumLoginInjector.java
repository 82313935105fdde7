/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a ForumLoginActivity instance.
 */
package app.bbs.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.ForumLoginActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ForumLoginActivity.class
)
@GeneratedEntryPoint
public interface ForumLoginInjector {
  void inject(ForumLoginActivity activity);
}
