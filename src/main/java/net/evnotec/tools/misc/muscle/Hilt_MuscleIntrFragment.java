/*
 * Injects MuscleIntrFragment through Dagger Hilt and supplies a wrapped context in place of the
 * host's. Both onAttach overloads create the ContextWrapper once and then call inject. inject
 * obtains the component from a lazily made FragmentComponentManager and passes this fragment, cast
 * to MuscleIntrFragment, to MuscleIntrFragmentInjector only on the first call. getContext and
 * onGetLayoutInflater return wrapped contexts.
 */
package net.evnotec.tools.misc.muscle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import muscle.MuscleIntrFragmentInjector;

public abstract class Hilt_MuscleIntrFragment extends Fragment implements GeneratedComponentManagerHolder {
	public volatile FragmentComponentManager cachedComponentManager;

	public final Object componentManagerLock = new Object();

	/**
	 * Created on first attach by ensureContextWrapper and reused afterwards; this is what
	 * getContext returns.
	 */
	public ContextWrapper contextWrapper;

	/**
	 * Assigned together with the wrapper and false before that, so getContext yields null while
	 * the fragment has no host context.
	 */
	public boolean fragmentGetContextFixDisabled;

	public boolean injected = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContextWrapper();
		inject();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// A repeat attach passes only if the cached wrapper resolves to the same activity; with no
		// wrapper yet, the check passes at once.
		Preconditions.checkState(
				contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		ensureContextWrapper();
		inject();
	}

	private void ensureContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// Taken from the same host context used for the wrapper, so the two values stay
			// consistent.
			fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public Context getContext() {
		// Returns null for a fragment without a host context unless the flag is set; otherwise it
		// returns the wrapper, building it first if needed.
		if (super.getContext() == null && !fragmentGetContextFixDisabled) {
			return null;
		}
		ensureContextWrapper();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// The inflater is cloned with a wrapper around it, so views inflated here see the wrapped
		// context rather than the plain one.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	@Override
	public final FragmentComponentManager componentManager() {
		// Double-checked locking: concurrent first callers still create one manager, and later
		// calls return the cached one without locking.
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
		// Set before injection, so repeated attaches or both onAttach paths lead to a single
		// injection.
		if (!injected) {
			injected = true;
			((MuscleIntrFragmentInjector) generatedComponent()).injectMuscleIntrFragment(UnsafeCasts.<MuscleIntrFragment>unsafeCast(this));
		}
	}
}
