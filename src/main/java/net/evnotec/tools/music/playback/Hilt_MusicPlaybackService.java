/*
 * Adds dependency injection to the playback service: componentManager lazily builds one
 * ServiceComponentManager, generatedComponent asks it for the component, and onCreate calls
 * inject, which casts that component to MusicPlaybackServiceInjector and fills in the concrete
 * MusicPlaybackService.
 */
package net.evnotec.tools.music.playback;

import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.music.injection.MusicPlaybackServiceInjector;

public abstract class Hilt_MusicPlaybackService extends MediaBrowserServiceCompat implements GeneratedComponentManagerHolder  {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking on the volatile field creates the manager at most once, even when
    // several threads ask at the same time.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate() {
    // Injection runs before the superclass onCreate, so injected fields are already set while it
    // executes.
    inject();
    super.onCreate();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so any later call does nothing.
      injected = true;
      ((MusicPlaybackServiceInjector) generatedComponent()).inject(UnsafeCasts.<MusicPlaybackService>unsafeCast(this));
    }
  }
}
