/*
 * Hilt entry point in the activity component: calling injectBookSelectionActivity fills a
 * BookSelectionActivity's injected members from the component belonging to that activity.
 */
package app.inject.replacerule;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.ui.replacerule.BookSelectionActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BookSelectionActivity.class
)
@GeneratedEntryPoint
public interface BookSelectionEntryPoint {
  void injectBookSelectionActivity(BookSelectionActivity activity);
}
