/*
 * Service-level Hilt component type that adds MusicPlaybackServiceInjector, so the generated
 * component can inject that service.
 */
package resources;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import app.music.injection.MusicPlaybackServiceInjector;

public abstract class ServiceComponentBase implements ServiceComponent, GeneratedComponent
        , MusicPlaybackServiceInjector
        {
}
