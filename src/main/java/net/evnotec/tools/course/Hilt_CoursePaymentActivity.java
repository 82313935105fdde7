/*
 * Base class for CoursePaymentActivity that adds Dagger Hilt member injection on top of
 * PaymentActivity. The constructor registers a listener that calls inject once a context is
 * available, and inject looks up CoursePaymentActivityEntryPoint on the component and injects this
 * instance. A lazily created component manager backs generatedComponent and the saved-state holder
 * that onCreate sets up. onDestroy clears that holder.
 */
package net.evnotec.tools.course;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.entrypoints.CoursePaymentActivityEntryPoint;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.PaymentActivity;

public abstract class Hilt_CoursePaymentActivity extends PaymentActivity implements GeneratedComponentManagerHolder {
  /**
   * Created once on demand; volatile so the unlocked null check in componentManager() reads a
   * complete object.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  public boolean injected = false;

  public Hilt_CoursePaymentActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Added in the constructor so injection happens during super.onCreate, before subclass code
    // uses injected fields.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // The holder is requested only if the Application provides a component; otherwise it stays
    // null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Supplies default creation extras to an invalid holder so SavedStateHandle-backed view
      // models work.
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
    // Outer check avoids the lock once set; inner check under the lock ensures only one manager is
    // created.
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
    // Flag set before injecting makes later calls no-ops, giving at most one injection per
    // instance.
    if (!injected) {
      injected = true;
      ((CoursePaymentActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<CoursePaymentActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so Hilt view models are built from this activity's component
    // and others still work.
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
    // Guard needed because the holder is absent when no Application component existed.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
