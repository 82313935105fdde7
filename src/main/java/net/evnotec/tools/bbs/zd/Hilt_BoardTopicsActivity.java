/*
 * Adds dependency injection to BoardTopicsActivity: a listener registered in the constructor
 * injects members once, through a component manager that is created lazily and at most once. The
 * same manager supplies the saved-state handle holder in onCreate, which onDestroy clears. Its
 * component also backs generatedComponent and the view model factory.
 */
package net.evnotec.tools.bbs.zd;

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

import app.zd.inject.BoardTopicsActivityInjector;

/**
 * Base for the forum login activity that wires member injection into the activity lifecycle before
 * any subclass code runs.
 */
public abstract class Hilt_BoardTopicsActivity extends DefaultStatusBarActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked first check in componentManager sees a manager fully built by another
   * thread.
   */
  public volatile ActivityComponentManager cachedComponentManager;

  /**
   * Guards only the creation of cachedComponentManager.
   */
  public final Object lock = new Object();

  /**
   * Set once by inject; nothing here resets it.
   */
  public boolean injected = false;

  /**
   * Registration happens before any subclass constructor body runs.
   */
  public Hilt_BoardTopicsActivity() {
    // Registered in the constructor so injection happens when the context becomes available,
    // before onCreate of the subclass uses injected fields.
    registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    // The cast in inject needs this object to implement BoardTopicsActivityInjector, or it throws
    // ClassCastException.
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models can come from the generated component, falling back
    // to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Filled in onCreate and released in onDestroy.
   */
  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate so the component manager and view model creation extras exist.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    // The superclass finishes its destroy work before the holder is cleared.
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      // The holder is null when the application does not host generated components, hence the
      // check.
      savedStateHandleHolder.clear();
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Called once the activity's context is ready; inject does the work.
        Hilt_BoardTopicsActivity.this.inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside keeps two threads from creating two managers.
    if (cachedComponentManager == null) {
      synchronized (lock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  private void initSavedStateHandle() {
    // Only applications that host Hilt's generated components provide the holder.
    if (getApplication() instanceof GeneratedComponentManager) {
      // The holder comes from the component manager, which may be created here for the first time.
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder is invalid, so a holder reused across recreation
      // keeps its existing state.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public ActivityComponentManager createComponentManager() {
    // Tied to this activity, and called only from componentManager while the lock is held.
    return new ActivityComponentManager(this);
  }

  // Members are injected through the generated component only once.
  public void inject() {
    // The flag is set before injecting, so a repeated context callback does nothing.
    if (!injected) {
      injected = true;
      ((BoardTopicsActivityInjector) generatedComponent()).inject(UnsafeCasts.<BoardTopicsActivity>unsafeCast(this));
    }
  }
}
