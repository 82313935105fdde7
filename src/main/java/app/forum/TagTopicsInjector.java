/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a TagTopicsActivity instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.TagTopicsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TagTopicsActivity.class
)
@GeneratedEntryPoint
public interface TagTopicsInjector {
  void inject(TagTopicsActivity activity);
}
