/*
 * Adds dependency injection to the folder detail fragment, a plain Fragment subclass. On attach,
 * initContext builds a wrapper around the host context and this fragment, then inject injects the
 * concrete FolderDetailFragment once. inject does this by casting the component from the lazily
 * made FragmentComponentManager to FolderDetailFragmentInjector. The same wrapper is returned from
 * getContext, and onGetLayoutInflater gives inflated views a similar wrapped context.
 */
package net.evnotec.tools.music.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import injection.FolderDetailFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FolderDetailFragment extends Fragment implements GeneratedComponentManagerHolder  {
  /**
   * Built once on the first attach; later attaches reuse it, and the activity check in
   * onAttach(Activity) relies on it.
   */
  public ContextWrapper contextWrapper;

  /**
   * Stays false until initContext reads it from the host context, which makes getContext return
   * null before the first attach.
   */
  public boolean getContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // The volatile field plus the lock let only the first caller create the manager; others see
    // the finished one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @Nullable
  public Context getContext() {
    // Example: after detach with the fix enabled, super.getContext() is null and the flag is
    // false, so null comes back; with the fix disabled, the cached wrapper is returned.
    if (super.getContext() == null && !getContextFixDisabled) {
      return null;
    } else {
      initContext();
      return contextWrapper;
    }
  }

  @Override
  @CallSuper
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // Throws IllegalStateException when a wrapper already exists for another activity, so one
    // instance cannot be reattached to a different host.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is built around the inflater and this fragment on every call, giving inflated
    // views a context tied to the fragment.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  public void inject() {
    if (!injected) {
      // Setting the flag before injecting means that reaching here from both onAttach overloads
      // injects only once.
      injected = true;
      ((FolderDetailFragmentInjector) generatedComponent()).inject(UnsafeCasts.<FolderDetailFragment>unsafeCast(this));
    }
  }
}
