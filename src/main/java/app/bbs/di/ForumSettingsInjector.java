/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a ForumSettingsActivity instance.
 */
package app.bbs.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.ForumSettingsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ForumSettingsActivity.class
)
@GeneratedEntryPoint
public interface ForumSettingsInjector {
  void inject(ForumSettingsActivity activity);
}
