/*
 * Adds Hilt injection to ZDUserActivity, which builds on DefaultStatusBarActivity. The constructor
 * registers a listener that injects members once the context becomes available. onCreate then
 * takes a SavedStateHandleHolder from the lazily created ActivityComponentManager and fills in its
 * extras if they are missing, and onDestroy clears it. All component access goes through
 * componentManager(), whose lock ensures that one manager serves the whole activity.
 */
package net.evnotec.tools.bbs.zd;

import app.zd.inject.ZDUserActivityEntryPoint;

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

public abstract class Hilt_ZDUserActivity extends DefaultStatusBarActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ZDUserActivity() {
        // Registering here, before any lifecycle callback, ensures inject runs when onCreate
        // dispatches context availability.
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        Hilt_ZDUserActivity.this.inject();
                    }
                });
    }

    private void initSavedStateHandle() {
        // The holder is fetched only when the application holds a component manager; otherwise
        // savedStateHandleHolder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
            // A holder without extras, as on first creation, gets the activity's default view
            // model creation extras.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }

    }

    public void inject() {
        // Setting the flag first means the component's inject method is reached at most once per
        // activity instance.
        if (!this.injected) {
            this.injected = true;
            ((ZDUserActivityEntryPoint)this.generatedComponent()).inject(UnsafeCasts.<ZDUserActivity>unsafeCast(this));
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
        // Lets view models come from the activity component, falling back to the default factory
        // otherwise.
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
        // Null when holder setup was skipped in onCreate, so clear is only called on a holder that
        // was fetched.
        if (this.savedStateHandleHolder != null) {
            this.savedStateHandleHolder.clear();
        }

    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking over the volatile field: cheap once the manager is set, and no
        // duplicate manager under concurrent first calls.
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
     * Reached only from componentManager() while holding componentManagerLock, when no manager
     * exists yet.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
