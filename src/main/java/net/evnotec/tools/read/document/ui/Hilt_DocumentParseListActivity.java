/*
 * Gives the document-parse list screen Hilt injection and a Hilt-backed ViewModel factory. The
 * constructor registers a context listener, so inject() runs once the activity has a context.
 * inject() reaches the component through componentManager(), which builds a single
 * ActivityComponentManager lazily under a lock. onCreate then takes the SavedStateHandleHolder
 * from that same manager, and onDestroy clears it, so the holder lasts only as long as this
 * activity instance.
 */
package net.evnotec.tools.read.document.ui;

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

import app.document3.DocumentParseListActivityEntryPoint;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for DocumentParseListActivity that builds its Hilt component lazily and injects it once, when the
 * activity first gets a context.
 */
public abstract class Hilt_DocumentParseListActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

  /**
   * Null until componentManager() first runs and written only there, so read it through that
   * method.
   */
  public volatile ActivityComponentManager activityComponentManager;

  /**
   * A separate monitor for the creation check, so this lock does not interact with any code that
   * synchronizes on the activity itself.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Keeps inject() to one injection per activity instance; nothing in this class sets it back to
   * false.
   */
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Creates a ActivityComponentManager which holds Hilt Components.
   */
  public ActivityComponentManager createComponentManager() {
    // Called only from componentManager() while holding the lock, so it runs at most once per
    // instance.
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager(), so the first call here also creates the manager.
    return componentManager().generatedComponent();
  }

  private void initSavedStateHandle() {
    // The saved state holder is only set up when the application is itself a Hilt component
    // manager. Otherwise the holder stays null, and onDestroy skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are set only while the holder is invalid, so a holder that is already valid keeps
      // the extras it has.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // By the time super.onCreate returns, the context listener has fired and inject() has already
    // built the component manager that this call reuses.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initSavedStateHandle did not set the holder, for example when the application is
    // not a Hilt component manager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  /**
   * Returns the ComponentManager for this Activity.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside keeps two threads from each creating a manager.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  public void inject() {
    // The flag is set before injecting, so a second context callback does nothing, even if the
    // injection call throws.
    if (!injected) {
      injected = true;
      ((DocumentParseListActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<DocumentParseListActivity>unsafeCast(this));
    }
  }

  public Hilt_DocumentParseListActivity() {
    super();
    // Registered in the constructor so injection runs before onCreate, once the context becomes
    // available.
    registerContextListener();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that ViewModels can be created through Hilt.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  private final void registerContextListener() {
    // Any further context callback on this instance calls inject() again, and the injected flag
    // turns that call into a no-op.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
