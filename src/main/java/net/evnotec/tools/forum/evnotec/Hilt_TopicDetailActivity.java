/*
 * Base activity that wires dependency injection into TopicDetailActivity on top of
 * DisplayHomeAsUpActivity. The constructor registers a context-available listener, so inject runs
 * once a context exists and before the subclass uses its fields. inject gets the activity
 * component from a lazily built ActivityComponentManager, casts it to TopicDetailsInjector and
 * calls its inject method with the activity.
 */
package net.evnotec.tools.forum.evnotec;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.forum.TopicDetailsInjector;
import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

public abstract class Hilt_TopicDetailActivity extends DisplayHomeAsUpActivity implements GeneratedComponentManager {
  /**
   * Null until componentManager first runs; volatile so the unlocked check sees a completely
   * constructed manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so any later inject call, even one during injection, does
   * nothing.
   */
  public boolean injected = false;

  public Hilt_TopicDetailActivity() {
    super();
    _initHiltInternal();
  }

  public final void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Provides the ViewModelProvider.Factory that can be used to create ViewModels.
   */
  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
            this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The first test skips locking once the manager exists; the second, under the lock, keeps two
   * threads from each creating a manager.
   */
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

  public void inject() {
    if (!injected) {
      injected = true;
      ((TopicDetailsInjector) generatedComponent()).inject(UnsafeCasts.<TopicDetailActivity>unsafeCast(this));
    }
  }
}
