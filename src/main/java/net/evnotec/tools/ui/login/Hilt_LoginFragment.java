/*
 * Serves as the base for the login fragment: on attach it wraps the host context in a
 * component-aware ContextWrapper and then injects the subclass's members through
 * LoginFragmentInjector. getContext() hands out that wrapper in place of the plain context, and
 * the layout inflater is cloned with its own wrapper. The wrapper and the contextFixDisabled flag
 * are fixed on the first attach. Everything runs on the one FragmentComponentManager that
 * componentManager() creates lazily.
 */
package net.evnotec.tools.ui.login;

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

import di.LoginFragmentInjector;

public abstract class Hilt_LoginFragment extends Fragment implements GeneratedComponentManagerHolder {
  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile read skips the lock once a manager exists; the second check inside the lock
    // prevents two concurrent first calls from creating two managers.
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates the ComponentManager that holds the component for this Fragment. By default, this is a
   * {@link FragmentComponentManager}.
   *
   * <p>Subclasses can override this method to provide another manager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void injectFragment() {
    if (!injected) {
      // Flag is set before injecting because onAttach(Context) leads into onAttach(Activity) and
      // both call here; the second call is a no-op.
      injected = true;
      ((LoginFragmentInjector) generatedComponent()).injectLoginFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  public ContextWrapper contextWrapper;

  public boolean contextFixDisabled;

  private void ensureContextWrapper() {
    // Computed once, on the first attach with a base context; both values then stay fixed for the
    // fragment's life.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the flag false (the default), a detached or not-yet-attached fragment returns null;
    // only a disabled fix lets the stale wrapper through.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning keeps the inflater's settings while giving inflated views a context tied to this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Return the wrapped factory depending on the result from super class.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public volatile FragmentComponentManager cachedComponentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach passes because the wrapper is still null; a later attach must target the
    // activity the existing wrapper was built from, or this check throws.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }

  public Hilt_LoginFragment() {
    super();
  }
}
