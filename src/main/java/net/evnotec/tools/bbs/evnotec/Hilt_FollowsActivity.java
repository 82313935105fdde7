/*
 * Wires Hilt field injection and Hilt ViewModel support into FollowsActivity on top of
 * DisplayHomeAsUpActivity. The constructor registers a context listener that calls injectActivity,
 * which casts the component from the lazily built ActivityComponentManager to FollowsInjector and
 * injects the concrete subclass. After super.onCreate, the same manager supplies the
 * SavedStateHandleHolder, and onDestroy clears it, so injection and the holder share one manager.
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

import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

import app.forum.FollowsInjector;

public abstract class Hilt_FollowsActivity extends DisplayHomeAsUpActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Written once under componentManagerLock and read without it in componentManager; volatile
   * makes that read see a fully built manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  /**
   * Monitor used only while the manager is being created.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Set before the inject call, so later listener callbacks do nothing.
   */
  public boolean injected = false;
  /**
   * Null unless the application is a GeneratedComponentManager, which is why onDestroy checks it.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Creates a new Hilt_FollowsActivity.
   */
  public Hilt_FollowsActivity() {
    super();
    // Registered in the constructor so it is in place before onCreate, where the androidx activity
    // reports its context and so triggers injection.
    registerContextAvailableListener();
  }

  private void registerContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Injection runs here, before subclass code that follows its super.onCreate call.
        Hilt_FollowsActivity.this.injectActivity();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without a GeneratedComponentManager application there is no component to take the holder
    // from, so none is set up.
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
   * Creates the manager on first use; injectActivity casts this result to FollowsInjector, which
   * throws ClassCastException for a component of another type.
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
    // Cleared after super.onDestroy, and skipped when no holder was assigned.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Returns the component manager, creating it lazily under {@link #componentManagerLock}.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // The unlocked first check avoids locking once created; the locked second check stops two
    // threads that both saw null from creating two managers.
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
   * Creates the {@link ActivityComponentManager} to be used by {@link #componentManager()}.
   * Subclasses can override to create their own version.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectActivity() {
    // Inject only once.
    if (!injected) {
      // Set before inject runs, so a failed inject is not retried on a later call.
      injected = true;
      ((FollowsInjector) generatedComponent()).inject(UnsafeCasts.<FollowsActivity>unsafeCast(this));
    }
  }
}
