/*
 * Base class for CourseListActivity that connects Dagger Hilt member injection to the activity
 * lifecycle. Its constructor adds a context-available listener whose inject call fetches
 * CourseListActivityEntryPoint from the component and injects this instance. The component manager
 * is built lazily and reused by generatedComponent and by onCreate's saved-state setup. onDestroy
 * releases the saved-state holder again.
 */
package net.evnotec.tools.course;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.entrypoints.CourseListActivityEntryPoint;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

public abstract class Hilt_CourseListActivity extends DisplayHomeAsUpActivity implements GeneratedComponentManagerHolder {
  /**
   * Holds the single lazily created manager; volatile makes the first unlocked read in
   * componentManager() safe to publish.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_CourseListActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Fires during activity creation, so fields are injected before subclass onCreate logic after
    // the super call.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Without an Application component no holder is taken and savedStateHandleHolder remains null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given the default creation extras so SavedStateHandle view models can
      // be built.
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
    // Double-checked locking: cheap read after creation, and the locked re-check prevents a second
    // manager.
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
    // Marks injection done first, so any repeated call returns without injecting again.
    if (!injected) {
      injected = true;
      ((CourseListActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<CourseListActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models come from this activity's component; others use the superclass factory that
    // is passed in.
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
    // Clears the holder only when onCreate actually obtained one.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
