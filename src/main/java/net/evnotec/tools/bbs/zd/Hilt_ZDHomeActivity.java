/*
 * Connects ZDHomeActivity to Hilt. A listener registered in the constructor injects members once
 * the activity's context is available, and onCreate then attaches a SavedStateHandleHolder that
 * onDestroy clears. The ActivityComponentManager is built lazily on first use and backs injection,
 * the saved-state holder and the view model factory.
 */
package net.evnotec.tools.bbs.zd;

import app.zd.inject.ZDHomeActivityEntryPoint;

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

import net.evnotec.tools.bbs.ForumHomeActivity;

public abstract class Hilt_ZDHomeActivity extends ForumHomeActivity implements GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public SavedStateHandleHolder savedStateHandleHolder;

    public Hilt_ZDHomeActivity() {
        super();
        // The listener is registered in the constructor so it is in place before onCreate
        // dispatches the context-available callbacks; injection therefore comes before any
        // subclass work that follows super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandle() {
        // Only an application that holds a component manager can supply the holder; otherwise the
        // field stays null, which onDestroy checks for.
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet, so the default view model extras are
            // handed to it for building SavedStateHandle instances.
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        // The flag is set before inject is called, so repeated context callbacks inject only once.
        if (!injected) {
            injected = true;
            ((ZDHomeActivityEntryPoint) generatedComponent()).inject(UnsafeCasts.<ZDHomeActivity>unsafeCast(this));
        }
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @NonNull
    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking over a volatile field, so concurrent callers share one manager
        // and the lock is skipped once the manager exists.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can be supplied from the activity component,
        // with the default kept as the fallback.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
