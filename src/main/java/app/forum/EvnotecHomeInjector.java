/*
 * Calling inject sets the injected members of the passed activity from that component's bindings,
 * and OriginatingElement ties this interface to the activity class it serves.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.EvnotecHomeActivity;

/**
 * Hilt entry point in the activity component for EvnotecHomeActivity.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = EvnotecHomeActivity.class
)
@GeneratedEntryPoint
public interface EvnotecHomeInjector {
  void inject(EvnotecHomeActivity activity);
}
