/*
 * Hooks ZDTopicDetailsActivity into Hilt injection on top of DefaultStatusBarActivity.
 * Construction registers a context-available listener that runs inject once. onCreate then fetches
 * the saved-state holder from the lazily built ActivityComponentManager, and onDestroy clears it.
 * Every component lookup goes through componentManager(), so the first caller, whichever it is,
 * creates the manager.
 */
package net.evnotec.tools.bbs.zd;

import app.zd.inject.ZDTopicDetailsActivityEntryPoint;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import net.evnotec.tools.ui.DefaultStatusBarActivity;

public abstract class Hilt_ZDTopicDetailsActivity extends DefaultStatusBarActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ZDTopicDetailsActivity() {
        // The listener has to exist before onCreate dispatches context availability, or the
        // activity would never be injected.
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_ZDTopicDetailsActivity.this.inject();
                    }
                });
    }

    private void initSavedStateHandle() {
        // Holder setup is skipped when the application holds no component manager, which leaves
        // savedStateHandleHolder null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
            // Default view model creation extras are supplied only when the holder has none yet,
            // such as on a first creation.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public void inject() {
        if (!this.injected) {
            // The guard flag is set first, so later callbacks or direct calls return without
            // injecting again.
            this.injected = true;
            ((ZDTopicDetailsActivityEntryPoint)this.generatedComponent()).inject(UnsafeCasts.<ZDTopicDetailsActivity>unsafeCast(this));
        }
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View model creation is delegated to the activity component, with the default factory
        // passed in as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is null when initSavedStateHandle skipped setup, so clear runs only for a
        // holder that was actually fetched.
        if (this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }

    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Reading the volatile field outside the lock avoids locking once the manager exists; the
        // second check inside stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Called at most once, under componentManagerLock, from componentManager().
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
