/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of a TotalBoardsActivity instance.
 */
package app.bbs.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.TotalBoardsActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = TotalBoardsActivity.class
)
@GeneratedEntryPoint
public interface TotalBoardsInjector {
  void inject(TotalBoardsActivity activity);
}
