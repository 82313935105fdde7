/*
 * Hilt base class for TallyStatisticFragment that injects its fields when attached and routes
 * every context it exposes back to its own component. Each onAttach overload builds the context
 * wrapper once and then calls inject(), which injects only on its first call. getContext() and
 * onGetLayoutInflater both return that wrapper, and the ViewModel factory is wrapped so Hilt can
 * supply ViewModels.
 */
package net.evnotec.tools.tally;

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

import tally.TallyStatisticFragmentInjector;

public abstract class Hilt_TallyStatisticFragment extends Fragment implements GeneratedComponentManagerHolder {

  /**
   * Lazily created by componentManager(). It is volatile so the double-checked lock publishes it
   * safely.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Host context wrapped so that lookups reach this fragment's component. It is set on first
   * attach and then kept.
   */
  public ContextWrapper contextWrapper;

  /**
   * Taken from the host context together with the wrapper. It stays false before the first attach,
   * so getContext() then returns null.
   */
  public boolean contextFixDisabled;

  /**
   * Creates a FragmentComponentManager which holds Hilt Components.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // When there is no host context, the result is null unless the fix flag is disabled. If it is
    // disabled, the wrapper from an earlier attach is returned instead.
    if (super.getContext() == null && !contextFixDisabled) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  private void initContextWrapper() {
    // The wrapper is created once. Later attaches reuse it, and onAttach(Activity) first checks
    // that it still belongs to the activity being attached.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Stops with the given message if a repeated attach uses a different activity than the stored
    // wrapper, since the wrapper and the injected fields would still point at the first one.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // One attach may pass through both onAttach overloads, so both steps must tolerate repeats:
    // the wrapper is built only when null, and inject() is guarded by its flag.
    initContextWrapper();
    inject();
  }

  /**
   * Returns the ComponentManager for this Fragment.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    if (fragmentComponentManager == null) {
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  public void inject() {
    if (!injected) {
      // Flag set first, so a repeated attach or a nested call does not inject again.
      injected = true;
      ((TallyStatisticFragmentInjector) generatedComponent()).injectTallyStatisticFragment(UnsafeCasts.<TallyStatisticFragment>unsafeCast(this));
    }
  }

  public Hilt_TallyStatisticFragment(int contentLayoutId) {
    // Hands the layout id to Fragment, which inflates it as the fragment's view.
    super(contentLayoutId);
  }

  public Hilt_TallyStatisticFragment() {
    super();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with the fragment's context wrapper lets inflated views reach this
    // fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
}
