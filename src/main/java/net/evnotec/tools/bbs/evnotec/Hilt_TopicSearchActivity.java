/*
 * Adds dependency injection to TopicSearchActivity: a listener registered in the constructor
 * injects members through a component manager that is created lazily and at most once. In onCreate
 * the activity fetches the saved-state handle holder from that manager, and onDestroy clears it.
 * The component from the same manager backs generatedComponent, the injector cast and the view
 * model factory.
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

import net.evnotec.tools.ui.DefaultStatusBarActivity;

import app.forum.TopicSearchInjector;

/**
 * Hilt base for TopicSearchActivity: injects once when a context becomes available and ties
 * the saved-state holder to this activity's lifetime.
 */
public abstract class Hilt_TopicSearchActivity extends DefaultStatusBarActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first check in componentManager sees a manager fully built by another
   * thread.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set once by injectActivity; nothing here resets it.
   */
  public boolean injected = false;
  /**
   * Filled in onCreate from the component manager and released in onDestroy.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Creates a new Hilt_TopicSearchActivity.
   */
  public Hilt_TopicSearchActivity() {
    super();
    // Registering here in the constructor makes injection happen before onCreate, so injected
    // fields are ready in subclass onCreate.
    registerContextAvailableListener();
  }

  private void registerContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Delegates to injectActivity, whose flag turns any repeat callback into a no-op.
        Hilt_TopicSearchActivity.this.injectActivity();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without a Hilt application, the holder is never set and stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder is given this activity's default creation extras for saved-state
      // handles.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    // The cast in injectActivity needs this object to implement TopicSearchInjector, or it throws
    // ClassCastException.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is handed to Hilt's activity factory rather than replaced.
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate runs first, so the activity is set up before the holder is fetched and given
    // this activity's creation extras.
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    // The holder is cleared only after the superclass has finished its own destroy work.
    super.onDestroy();
    // Null when the application is not a Hilt component manager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Returns the component manager, creating it lazily under {@link #componentManagerLock}.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on the volatile field keeps a single manager even under concurrent
    // first calls.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          // Created at most once; every later call returns this same manager.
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
    // Tied to this activity, and called only from componentManager while the lock is held.
    return new ActivityComponentManager(this);
  }

  /**
   * The flag is set before inject runs, so injection happens at most once, even if inject throws.
   */
  public void injectActivity() {
    // Inject only once.
    if (!injected) {
      injected = true;
      ((TopicSearchInjector) generatedComponent()).inject(UnsafeCasts.<TopicSearchActivity>unsafeCast(this));
    }
  }
}
