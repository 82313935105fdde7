/*
 * Wires Hilt field injection and Hilt ViewModel support into EvnotecHomeActivity on top of
 * ForumHomeActivity. The constructor registers a context listener that calls injectActivity, which
 * takes the component from the lazily built ActivityComponentManager, casts it to
 * EvnotecHomeInjector and injects the concrete subclass. After super.onCreate, the same manager
 * supplies the SavedStateHandleHolder, which onDestroy clears. Injection and the holder share this
 * one manager, and whichever asks first creates it.
 */
package net.evnotec.tools.bbs.evnotec;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.bbs.ForumHomeActivity;

import app.forum.EvnotecHomeInjector;

/**
 * Hilt base for EvnotecHomeActivity, layered over ForumHomeActivity: injects once on context
 * availability and manages the saved-state holder.
 */
public abstract class Hilt_EvnotecHomeActivity extends ForumHomeActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Written once under componentManagerLock and read without the lock in componentManager;
   * volatile makes that unlocked read see a fully built manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  /**
   * Monitor used only while the manager is being created in componentManager.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Set to true before the inject call, so later listener callbacks leave the activity's fields
   * alone.
   */
  public boolean injected = false;
  /**
   * Stays null when the application is not a GeneratedComponentManager, which is why onDestroy
   * checks for null.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Creates a new Hilt_EvnotecHomeActivity.
   */
  public Hilt_EvnotecHomeActivity() {
    super();
    // Registered in the constructor so the listener is in place before onCreate, where the
    // androidx activity reports its context as available and so triggers injection.
    registerContextAvailableListener();
  }

  private void registerContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Injection runs here, before any subclass code that follows its own super.onCreate call.
        Hilt_EvnotecHomeActivity.this.injectActivity();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Only an application implementing GeneratedComponentManager can supply the component;
    // otherwise no holder is set up.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // A holder that reports itself invalid is given this activity's default ViewModel creation
      // extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Returns the component manager, creating it lazily under {@link #componentManagerLock}.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // The first check skips the lock once the manager exists; the second, inside the lock, stops
    // two threads that both saw null from creating two managers.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Creates the {@link ActivityComponentManager} to be used by {@link #componentManager()}. Subclasses can override to create
   * their own version.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectActivity() {
    // Inject only once.
    if (!injected) {
      // Because the flag is set before inject runs, a failed inject is not tried again on a later
      // call.
      injected = true;
      ((EvnotecHomeInjector) generatedComponent()).inject(UnsafeCasts.<EvnotecHomeActivity>unsafeCast(this));
    }
  }

  /**
   * Delegates to the manager, creating it on first use; injectActivity casts this result to
   * EvnotecHomeInjector, so a component of another type makes that cast throw ClassCastException.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Hilt's activity factory receives the superclass factory as its delegate.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already injected the
    // activity.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleared only after super.onDestroy, and skipped when initSavedStateHandleHolder never
    // assigned a holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
