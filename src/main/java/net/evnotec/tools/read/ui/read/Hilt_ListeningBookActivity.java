/*
 * Supplies the listening screen's injected fields through Hilt and links its view models and saved
 * state to Hilt's activity component. A listener added in the constructor calls inject when the
 * context becomes available. inject takes the component from componentManager and passes the
 * activity to ListeningBookEntryPoint. componentManager creates a single ActivityComponentManager
 * on first use, and inject, generatedComponent and initSavedStateHandle all depend on it. onCreate
 * sets up the SavedStateHandleHolder after super.onCreate, and onDestroy clears it.
 */
package net.evnotec.tools.read.ui.read;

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

import app.inject.read.ListeningBookEntryPoint;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for the ListeningBookActivity screen (Hilt's generated shape). Hilt injects its fields when the
 * context-available callback fires, before subclass code that follows super.onCreate.
 */
public abstract class Hilt_ListeningBookActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Null until the first componentManager call, and only set while componentManagerLock is held.
     */
    public volatile ActivityComponentManager componentManager;
    
    /**
     * A dedicated lock for manager creation, distinct from the activity's own monitor.
     */
    public final Object componentManagerLock = new Object();
    
    /**
     * Set in onCreate and checked again in onDestroy.
     */
    public SavedStateHandleHolder savedStateHandleHolder;
    
    public Hilt_ListeningBookActivity() {
        super();
        this.injected = false;
        // Done in the constructor so the listener is registered before ComponentActivity signals
        // context availability inside its onCreate.
        this._init();
    }
    
    private void _init() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                Hilt_ListeningBookActivity.this.inject();
            }
        });
    }
    
    @Override
    public final Object generatedComponent() {
        // Goes through componentManager, so calling this first also creates the manager.
        return this.componentManager().generatedComponent();
    }
    
    public ActivityComponentManager createComponentManager() {
        // componentManager invokes this at most once per activity, while holding the lock.
        return new ActivityComponentManager(this);
    }
    
    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking. The field is volatile so that another thread never sees a partly
        // built manager. At most one manager is created per activity.
        if (componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * False until inject first runs. From then on, inject returns without doing anything.
     */
    public boolean injected;

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated or re-entrant call injects at most
            // once.
            injected = true;
            // The component is cast to ListeningBookEntryPoint, whose injectListeningBookActivity
            // fills the fields. unsafeCast narrows this to the activity type that method takes.
            Object generatedComponent = generatedComponent();

            ((ListeningBookEntryPoint) generatedComponent)
                    .injectListeningBookActivity(UnsafeCasts.unsafeCast(this));
        }
    }
    
    /**
     * Consulted when a view model is requested without an explicit factory.
     */
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory comes first, and the superclass factory is the fallback for other view
        // models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    private void initSavedStateHandle() {
        // The holder is only fetched when the application holds a Hilt component. Otherwise it
        // stays null and onDestroy skips clearing it.
        if (this.getApplication() instanceof GeneratedComponentManager) {
            this.savedStateHandleHolder = this.componentManager().getSavedStateHandleHolder();
            // Extras are set only while the holder reports invalid. A valid holder keeps its
            // current extras.
            if (this.savedStateHandleHolder.isInvalid()) {
                this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which has already injected and created the component
        // manager.
        this.initSavedStateHandle();
    }
    
    @Override
    public void onDestroy() {
        // Clearing happens only after the superclass's onDestroy has finished.
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
