/*
 * Hilt entry point installed in the activity component, letting MusicActivity obtain its injected
 * members.
 */
package app.music2;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.ui.MusicActivity;

@OriginatingElement(topLevelClass = MusicActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface MusicActivityEntryPoint {
  /**
   * Populates the passed activity's injectable fields from ActivityComponent bindings.
   */
  void inject(MusicActivity musicActivity);
}
