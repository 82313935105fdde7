/*
 * Injects HomeFragment once and gives it a Context and a LayoutInflater wrapped around a
 * fragment-scoped component. Both onAttach overloads build the ContextWrapper from the host
 * context and then call inject. inject casts the component from the lazily created
 * FragmentComponentManager to HomeFragmentEntryPoint. getContext returns that wrapper instead of
 * the raw host context, and onGetLayoutInflater clones the inflater into a fresh wrapper so
 * inflated views resolve against the same component. The wrapper, the fix flag and the injected
 * flag are set on first attach and then kept.
 */
package net.evnotec.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.util.HomeFragmentEntryPoint;

public abstract class Hilt_HomeFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Set once by initContextWrapper and never cleared on detach; onAttach(Activity) checks it to
   * reject attaching to a different activity.
   */
  public ContextWrapper contextWrapper;
  /**
   * Written only together with contextWrapper, so whenever it is true the wrapper is already
   * non-null.
   */
  public boolean contextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Injects this fragment once.
   */
  public void inject() {
    if (!injected) {
      // Set before the call because both onAttach overloads can run for one attach, and the second
      // call must do nothing.
      injected = true;
      ((HomeFragmentEntryPoint) generatedComponent()).inject((HomeFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @SuppressWarnings("deprecation")
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // A null wrapper means a first attach. Otherwise the activity behind the stored wrapper must
    // be this one, so a fragment reattached to a recreated activity fails the check.
    boolean hasAttached =
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity;
    Preconditions.checkState(
        hasAttached,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initContextWrapper();
    inject();
  }

  private void initContextWrapper() {
    // The null check keeps the first wrapper, so a second onAttach reuses it instead of building
    // another.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Provided for internal use by generated subclasses. To get a specific component for this
   * fragment, see {@link #componentManager()}.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking to prevent getting multiple components.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass default factory so Hilt can supply ViewModel bindings from this
    // fragment's component.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @Nullable
  public Context getContext() {
    // Returns null once the fragment has no host context, unless the fix is disabled; in that case
    // the stored wrapper is handed back even after detach.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater in a new context tied to this fragment, rather than reusing
    // contextWrapper.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
