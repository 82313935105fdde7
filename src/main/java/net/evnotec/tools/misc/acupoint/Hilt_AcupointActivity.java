/*
 * Hooks AcupointActivity into Hilt field injection. The constructor registers a listener that
 * calls inject() once the context is available. inject() casts the lazily built activity component
 * to AcupointActivityEntryPoint and injects the subclass. onCreate binds the component's
 * SavedStateHandleHolder, onDestroy clears it, and the default ViewModel factory goes through
 * Hilt.
 */
package net.evnotec.tools.misc.acupoint;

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

import app.data.AcupointActivityEntryPoint;

import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

public abstract class Hilt_AcupointActivity extends DisplayHomeAsUpActivity implements GeneratedComponentManagerHolder {
  /**
   * Built on first use by componentManager(); volatile so the double-checked lock hands every
   * thread the same fully built instance.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Stops repeated context callbacks from injecting fields more than once per instance.
   */
  private boolean injected = false;

  public Hilt_AcupointActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Context-available listeners run from within ComponentActivity's onCreate, so fields are
    // already injected when super.onCreate returns to the subclass.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Skipped when the Application is not a Hilt component manager, which leaves
    // savedStateHandleHolder null and makes onDestroy skip the clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = (SavedStateHandleHolder)componentManager().getSavedStateHandleHolder();
      SavedStateHandleHolder holder = (SavedStateHandleHolder)savedStateHandleHolder;
      // Only an invalid holder is given this activity's default ViewModel creation extras; a valid
      // one is left untouched.
      if (holder.isInvalid()) {
        holder
            .setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory receives the superclass factory as its delegate.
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
    // Null if initSavedStateHandle took no branch or onCreate never ran.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  private SavedStateHandleHolder savedStateHandleHolder;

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

  public void inject() {
    if (!injected) {
      injected = true;
      ((AcupointActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<AcupointActivity>unsafeCast(this));
    }
  }
}
