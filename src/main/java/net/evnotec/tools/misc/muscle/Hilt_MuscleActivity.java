/*
 * Gives MuscleActivity Dagger Hilt injection by casting this base to it. The constructor registers
 * a context listener that calls inject. inject takes the component from the lazily built
 * ActivityComponentManager and passes the activity to MuscleActivityInjector once. After
 * super.onCreate, a SavedStateHandleHolder is taken from the same manager, and onDestroy clears
 * it.
 */
package net.evnotec.tools.misc.muscle;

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

import muscle.MuscleActivityInjector;

import net.evnotec.tools.ui.DisplayHomeAsUpActivity;

public abstract class Hilt_MuscleActivity extends DisplayHomeAsUpActivity implements GeneratedComponentManagerHolder {
	/**
	 * Volatile so the unlocked first check in componentManager sees a fully built manager once
	 * another thread has assigned it.
	 */
	public volatile ActivityComponentManager cachedComponentManager;

	public final Object componentManagerLock = new Object();

	public SavedStateHandleHolder savedStateHandleHolder;

	public boolean injected = false;

	public Hilt_MuscleActivity() {
		super();
		// Registered here so that injection is tied to the context becoming available rather than
		// to a later lifecycle call.
		registerContextListener();
	}

	private void registerContextListener() {
		this.addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	private void initSavedStateHandle() {
		// Without a generated application component the holder stays null, which is why onDestroy
		// checks for null before clearing.
		if (getApplication() instanceof GeneratedComponentManager) {
			savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
			// Extras are set only on an invalid holder, so an already prepared holder keeps its
			// current extras.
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
		// The superclass factory is passed as the delegate, so the returned factory wraps it
		// rather than replacing it.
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
		if (savedStateHandleHolder != null) {
			savedStateHandleHolder.clear();
		}
	}

	public ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	@Override
	public final ActivityComponentManager componentManager() {
		// Double-checked locking: one manager is created even if several threads arrive first
		// together, and later calls skip the lock.
		if (cachedComponentManager == null) {
			synchronized (componentManagerLock) {
				if (cachedComponentManager == null) {
					cachedComponentManager = createComponentManager();
				}
			}
		}
		return cachedComponentManager;
	}

	public void inject() {
		// The flag is set before injecting, so any later call, from the listener or elsewhere,
		// returns without injecting again.
		if (!injected) {
			injected = true;
			((MuscleActivityInjector) generatedComponent()).injectMuscleActivity(UnsafeCasts.<MuscleActivity>unsafeCast(this));
		}
	}
}
