/*
 * Hilt entry point installed in the service component; calling inject fills the injected members
 * of a MusicPlaybackService from that component's bindings.
 */
package app.music.injection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.playback.MusicPlaybackService;

@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = MusicPlaybackService.class
)
@GeneratedEntryPoint
public interface MusicPlaybackServiceInjector {
  void inject(MusicPlaybackService service);
}
