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

import net.evnotec.tools.bbs.PublishTopicActivity;

import app.zd.inject.PublishZDTopicActivityInjector;

/**
 * Hilt base for PublishZDTopicActivity, layered over PublishTopicActivity: injects once on
 * context availability and manages the saved-state holder.
 */
public abstract class Hilt_PublishZDTopicActivity extends PublishTopicActivity implements
    GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Creates a new Hilt_PublishZDTopicActivity.
   */
  public Hilt_PublishZDTopicActivity() {
    super();
    // The constructor registration makes injection precede onCreate in this class and in
    // PublishTopicActivity.
    registerContextAvailableListener();
  }

  private void registerContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_PublishZDTopicActivity.this.injectActivity();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    // Without a Hilt application the holder is never assigned and stays null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // An invalid holder gets this activity's default creation extras for saved-state handles.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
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
    // Double-checked locking on the volatile field gives one manager per instance.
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

  /**
   * The flag is set before inject, so a repeated callback or a failed inject does not inject
   * twice.
   */
  public void injectActivity() {
    // Inject only once.
    if (!injected) {
      injected = true;
      ((PublishZDTopicActivityInjector) generatedComponent()).inject(UnsafeCasts.<PublishZDTopicActivity>unsafeCast(this));
    }
  }
}
