/*
 * Hilt entry point installed in the activity component; calling inject fills the injected members
 * of an AIPointsDetailActivity from that component's bindings.
 */
package app.points.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.AI.ui.points.AIPointsDetailActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AIPointsDetailActivity.class
)
@GeneratedEntryPoint
public interface AIPointsDetailInjector {
  void inject(AIPointsDetailActivity activity);
}
