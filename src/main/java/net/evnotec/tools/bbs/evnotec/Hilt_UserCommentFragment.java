/*
 * Adds dependency injection to UserCommentFragment: on attach it builds one context wrapper, then
 * injects members once through a component manager created lazily and at most once. getContext
 * returns that wrapper instead of the host context, and the layout inflater and view model factory
 * are routed through the same injection machinery. The wrapper, the context-fix flag and the
 * injected flag are set on first attach and kept across later attaches.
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

import app.forum.UserCommentInjector;

/**
 * Hilt base for UserCommentFragment: wraps the fragment context for the fragment component
 * and injects once on first attach.
 */
public abstract class Hilt_UserCommentFragment extends Fragment
    implements GeneratedComponentManagerHolder {
  /**
   * Built once by ensureContextWrapper; getContext returns it, and onAttach(Activity) uses it to
   * find the activity of the previous attach.
   */
  public ContextWrapper contextWrapper;

  /**
   * Stays false until ensureContextWrapper sets it, so a getContext call made while detached
   * before the first attach returns null.
   */
  public boolean fragmentGetContextFixDisabled;

  /**
   * Volatile so the unlocked first check in componentManager sees a manager fully built by another
   * thread.
   */
  public volatile FragmentComponentManager fragmentComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set once by injectFragment and not reset here, so a fragment attached again is not injected
   * again.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    // If both onAttach overloads run for one attach, whichever comes second finds the wrapper and
    // the injection already done.
    super.onAttach(context);
    // The wrapper is created before injection because the component depends on this fragment's
    // context.
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reattaching to a different activity would leave stale bindings, so only the same activity is
    // accepted.
    ContextWrapper wrapperToCheck = contextWrapper;
    // Example: on the first attach the wrapper is null and the check passes; on a later attach it
    // passes only if the wrapper's activity is this same activity, and otherwise it throws with
    // the message below.
    Preconditions.checkState(
        wrapperToCheck == null || FragmentComponentManager.findActivity(wrapperToCheck) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // This flag, captured with the wrapper, controls whether getContext returns null after
      // detach.
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The cast in injectFragment needs this object to implement UserCommentInjector, or it throws
    // ClassCastException.
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Once detached, with the fix enabled, this returns null rather than the old wrapper.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    // Builds the wrapper if getContext is reached before either onAttach has done so.
    ensureContextWrapper();
    return contextWrapper;
  }

  // Fragments always provide their ViewModelProviders with this factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Each call makes a fresh wrapper around this inflater, separate from contextWrapper.
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views receive the Hilt wrapper as their context, giving them access to the fragment
    // component.
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Returns the component manager, creating it lazily under {@link #componentManagerLock}.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the volatile field plus the second check keep to a single manager.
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

  /**
   * The flag is set before inject, so injection is attempted only once, even after a failure.
   */
  public void injectFragment() {
    // Inject only once, even if onAttach runs again.
    if (!injected) {
      injected = true;
      ((UserCommentInjector) generatedComponent()).inject(UnsafeCasts.<UserCommentFragment>unsafeCast(this));
    }
  }
}
