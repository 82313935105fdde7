/*
 * Hilt entry point installed in the activity component; its inject method fills the injected
 * members of the BlacklistManagerActivity passed to it.
 */
package app.bbs.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.BlacklistManagerActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BlacklistManagerActivity.class
)
@GeneratedEntryPoint
public interface BlacklistManagerInjector {
  void inject(BlacklistManagerActivity activity);
}
