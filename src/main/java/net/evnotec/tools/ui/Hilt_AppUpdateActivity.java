/*
 * Injects dependencies into the AppUpdateActivity subclass exactly once and links its ViewModels
 * and saved state to a per-activity component. The constructor registers a context listener that
 * calls inject. inject asks componentManager() for the component and casts it to
 * AppUpdateActivityEntryPoint. componentManager lazily builds one ActivityComponentManager, which
 * every other method shares. onCreate then takes the SavedStateHandleHolder from that manager and
 * onDestroy clears it, so those two callbacks bracket the holder's use.
 */
package net.evnotec.tools.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.util.AppUpdateActivityEntryPoint;

public abstract class Hilt_AppUpdateActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on first use by componentManager(); volatile so a thread that reads it as non-null also
   * sees the finished manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set before the entry point call, so later context callbacks skip injection; if that call
   * throws, the flag stays true and nothing retries.
   */
  public boolean injected = false;

  public Hilt_AppUpdateActivity() {
    super();
    // Registering in the constructor makes injection run when the context becomes available, ahead
    // of onCreate.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void initSavedStateHandle() {
    // With an application that is not a component manager the holder stays null, and onDestroy
    // then skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
      savedStateHandleHolder = holder;
      // An invalid holder is given the default ViewModel creation extras of this activity.
      if (holder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Provided for internal use by generated subclasses. To get a specific component for this
   * activity, see {@link #componentManager()}.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking to prevent getting multiple components.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // createComponentManager runs at most once per instance, because both null checks guard
          // it.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass default factory so Hilt can supply ViewModel bindings from this
    // activity's component.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @CallSuper
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandle skipped the holder or onCreate never ran.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AppUpdateActivityEntryPoint) generatedComponent()).inject((AppUpdateActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
