/*
 * Adds dependency injection and view-model support to the music activity. The constructor
 * registers a listener that calls inject once the context is available. inject casts the activity
 * component to MusicActivityEntryPoint and injects the concrete MusicActivity. componentManager
 * lazily creates the one ActivityComponentManager used by both generatedComponent and
 * initSavedStateHandleHolder. onCreate prepares the saved-state holder after the superclass has
 * run, and onDestroy clears it.
 */
package net.evnotec.tools.music.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.ui.DefaultStatusBarActivity;

import app.music2.MusicActivityEntryPoint;

public abstract class Hilt_MusicActivity extends DefaultStatusBarActivity implements GeneratedComponentManagerHolder  {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks it before clearing.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_MusicActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Registering from the constructor puts the listener in place before the activity's context
   * becomes available, so injection happens as soon as it is.
   */
  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder receives the activity's default view-model creation extras; a valid
      // one is left untouched.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked on the volatile field so concurrent callers share one manager;
    // createComponentManager is public and non-final, so a subclass can supply a different one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  @CallSuper
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so view models the injection factory does not handle still
    // fall back to it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  @CallSuper
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call, from the listener or elsewhere, does
      // nothing.
      injected = true;
      ((MusicActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<MusicActivity>unsafeCast(this));
    }
  }
}
