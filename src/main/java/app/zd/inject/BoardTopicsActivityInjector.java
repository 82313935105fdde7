/*
 * Declares a Hilt entry point in the activity component, so that component implements it for
 * BoardTopicsActivity.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.BoardTopicsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BoardTopicsActivity.class
)
@GeneratedEntryPoint
public interface BoardTopicsActivityInjector {
  void inject(BoardTopicsActivity activity);
}
