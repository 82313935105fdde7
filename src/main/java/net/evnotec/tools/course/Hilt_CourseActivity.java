/*
 * Base class for CourseActivity that hooks Dagger Hilt injection into the activity lifecycle. A
 * listener added in the constructor calls inject once a context exists, and inject pulls
 * CourseActivityEntryPoint from the component to inject this instance. componentManager creates
 * the manager lazily under a lock, and that single manager backs both generatedComponent and the
 * saved-state holder set up in onCreate, which onDestroy clears again.
 */
package net.evnotec.tools.course;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.entrypoints.CourseActivityEntryPoint;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

public abstract class Hilt_CourseActivity extends DisplayHomeAsUpActivity implements GeneratedComponentManagerHolder {
  /**
   * Set once by componentManager(); volatile so readers outside the lock never see a partly
   * constructed manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_CourseActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is tied to context availability, so injected fields are ready by the time
    // super.onCreate returns.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the Application has no component, leaving savedStateHandleHolder null for
    // onDestroy's guard.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Only an invalid holder needs extras; a valid one already carries them.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Returns the component generated for this activity.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Outer check avoids locking on the common path; inner check keeps creation to a single
    // manager under races.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager. This method can be overridden to provide a custom
   * ActivityComponentManager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // Guards against double injection if inject is called again on the same instance.
    if (!injected) {
      injected = true;
      ((CourseActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<CourseActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Routes Hilt view models through this activity's component and leaves others to the wrapped
    // superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder exists only if initSavedStateHandle found an Application component.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
