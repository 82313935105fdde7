/*
 * Gives ZDTopicSearchActivity Hilt injection through a context-available listener added at
 * construction, which calls inject once when the activity context appears. After super.onCreate,
 * the saved-state holder is taken from the activity's component manager and given creation extras
 * if it lacks them; onDestroy releases it. The component manager is created lazily and shared by
 * injection, holder lookup and generatedComponent.
 */
package net.evnotec.tools.bbs.zd;

import app.zd.inject.ZDTopicSearchActivityEntryPoint;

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

public abstract class Hilt_ZDTopicSearchActivity extends DefaultStatusBarActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ZDTopicSearchActivity() {
        // Registering during construction guarantees the callback is in place when onCreate fires
        // context availability, so injection happens early in creation.
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ZDTopicSearchActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // Without a component-holding application there is no holder to fetch, so the field stays
        // null and onDestroy skips clearing.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
            // On a first creation the holder is invalid and receives the default creation extras;
            // a holder that is still valid keeps what it has.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    public void inject() {
        if (!this.injected) {
            // Marked injected before calling into the component, so any further listener call
            // returns immediately.
            this.injected = true;
            ((ZDTopicSearchActivityEntryPoint)this.generatedComponent()).inject(UnsafeCasts.<ZDTopicSearchActivity>unsafeCast(this));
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
        // Hilt's activity factory sits in front of the default factory, which it keeps as its
        // fallback.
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
        // The null check covers the case where initSavedStateHandle never assigned a holder.
        if (this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }

    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The unlocked first check makes later calls cheap; the locked second check ensures only
        // one manager is ever assigned.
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
     * Invoked only from componentManager(), inside the lock, when no manager exists yet.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
