/*
 * Wires Hilt field injection and Hilt ViewModel support into FolloweeTopicsFragment, a plain
 * androidx Fragment. Both onAttach overloads build a context wrapper around the host context once
 * and then call injectFragment, which casts the component from the lazily created
 * FragmentComponentManager to FolloweeTopicsInjector and injects the subclass. getContext and
 * onGetLayoutInflater hand out contexts wrapped for this fragment instead of the raw host context.
 * The wrapper, its flag and the injected flag persist for the fragment's life, so reattaching to a
 * different activity fails the check in onAttach(Activity).
 */
package net.evnotec.tools.bbs.evnotec;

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

import app.forum.FolloweeTopicsInjector;

public abstract class Hilt_FolloweeTopicsFragment extends Fragment
    implements GeneratedComponentManagerHolder {
  /**
   * Created once by ensureContextWrapper and returned by getContext from then on; nothing here
   * resets it on detach.
   */
  public ContextWrapper contextWrapper;

  /**
   * Read once together with the wrapper; when true, getContext keeps returning the wrapper even
   * after super.getContext() becomes null.
   */
  public boolean fragmentGetContextFixDisabled;

  /**
   * Written once under componentManagerLock and read unlocked in componentManager; volatile makes
   * that read see a fully built manager.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  /**
   * Monitor used only while the manager is being created.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Guards injectFragment, which both onAttach overloads may call during one attach.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    // When an activity hosts the fragment, the androidx Fragment calls onAttach(Activity) from
    // inside this super call, so the wrapper and injection may already exist here and the next two
    // lines then do nothing.
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A wrapper left from an earlier attach must belong to this same activity; otherwise
    // checkState throws IllegalStateException instead of keeping a wrapper bound to the old
    // activity.
    ContextWrapper wrapperToCheck = contextWrapper;
    Preconditions.checkState(
        wrapperToCheck == null || FragmentComponentManager.findActivity(wrapperToCheck) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }

  private void ensureContextWrapper() {
    // super.getContext() is used because this class's own getContext returns the wrapper itself.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Delegates to the manager, creating it on first use; injectFragment casts the result to
   * FolloweeTopicsInjector.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach or after detach super.getContext() is null; the result is then null unless the
    // fix flag is disabled, in which case the method falls through and returns the wrapper.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  // Fragments always provide their ViewModelProviders with this factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory receives the superclass factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Each call builds a fresh wrapper around the base inflater and clones the inflater into it,
    // so inflated views see a context tied to this fragment; the cached contextWrapper is not used
    // here.
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Returns the component manager, creating it lazily under {@link #componentManagerLock}.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // The unlocked first check skips the lock after creation; the locked second check stops two
    // threads that both saw null from creating two managers.
    if (fragmentComponentManager == null) {
      synchronized (componentManagerLock) {
        if (fragmentComponentManager == null) {
          fragmentComponentManager = createComponentManager();
        }
      }
    }
    return fragmentComponentManager;
  }

  /**
   * Creates the {@link FragmentComponentManager} to be used by {@link #componentManager()}.
   * Subclasses can override to create their own version.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void injectFragment() {
    // Inject only once, even if onAttach runs again.
    if (!injected) {
      // Set before inject runs, so the second onAttach call in one attach, or a failed inject,
      // does not inject again.
      injected = true;
      ((FolloweeTopicsInjector) generatedComponent()).inject(UnsafeCasts.<FolloweeTopicsFragment>unsafeCast(this));
    }
  }
}
