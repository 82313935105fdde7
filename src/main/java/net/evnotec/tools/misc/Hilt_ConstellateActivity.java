/*
 * Base class that lets an activity subclass take part in Hilt injection. The constructor registers
 * a listener that injects members through ConstellateActivityEntryPoint once a context exists,
 * using a component from a lazily built ActivityComponentManager. onCreate then attaches the
 * manager's SavedStateHandleHolder, and onDestroy clears it. The default ViewModel factory is
 * wrapped so ViewModels come from the same component.
 */
package net.evnotec.tools.misc;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import injector.misc.ConstellateActivityEntryPoint;

import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

public abstract class Hilt_ConstellateActivity extends DisplayHomeAsUpActivity implements GeneratedComponentManagerHolder {
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * componentManager() reads this field outside the lock, so it is volatile to make an instance
   * built under componentManagerLock visible to other threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the inject call, so a second context callback or a direct call to inject does
   * nothing.
   */
  public boolean injected = false;

  public Hilt_ConstellateActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(@NonNull Context context) {
            // Runs once the activity's context is available during onCreate, so injected fields
            // are in place before the rest of onCreate.
            inject();
          }
        });
  }

  @NonNull
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder is still null when the Application is not a GeneratedComponentManager, because
    // injectSavedStateHandle then skips setup.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ConstellateActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  private void injectSavedStateHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      ActivityComponentManager cm = componentManager();
      savedStateHandleHolder = cm.getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
