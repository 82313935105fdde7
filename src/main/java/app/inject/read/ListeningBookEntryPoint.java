/*
 * Hilt entry point in the activity component: calling injectListeningBookActivity fills a
 * ListeningBookActivity's injected members from the component of that activity.
 */
package app.inject.read;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.ui.read.ListeningBookActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ListeningBookActivity.class
)
@GeneratedEntryPoint
public interface ListeningBookEntryPoint {
  void injectListeningBookActivity(ListeningBookActivity activity);
}
