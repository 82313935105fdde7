/*
 * Base class for KnowledgeSchoolFragment that wires Dagger Hilt member injection into fragment
 * attachment. Both onAttach overloads build a context wrapper once and then call inject, which
 * gets KnowledgeSchoolFragmentEntryPoint from a lazily created fragment component. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views made through them
 * reach this fragment's component.
 */
package net.evnotec.tools.course;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.entrypoints.KnowledgeSchoolFragmentEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_KnowledgeSchoolFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Built once in initContext and kept for the fragment's life; getContext returns it instead of
   * the raw host context.
   */
  public ContextWrapper contextWrapper;

  /**
   * When true, getContext does not return null after detach but goes on to return the wrapper.
   */
  public boolean fragmentGetContextFixDisabled;

  public volatile FragmentComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // A first attach (null wrapper) always passes; a later attach with a different activity fails,
    // since the old wrapper still points at the previous activity.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  private void initContext() {
    // Keeps the first wrapper, so repeated attaches reuse it instead of building a new one.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      fragmentGetContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext()); 
    }
  }

  /**
   * Returns the component generated for this fragment.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while the manager is still null, and the
    // re-check prevents two managers.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the FragmentComponentManager. This method can be overridden to provide a custom
   * FragmentComponentManager.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // A detached fragment reports null like a plain Fragment unless the flag above is set.
    if (super.getContext() == null && !fragmentGetContextFixDisabled) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  public void inject() {
    // Both onAttach overloads call inject, and this flag keeps the injection to a single run.
    if (!injected) {
      injected = true;
      ((KnowledgeSchoolFragmentEntryPoint) generatedComponent()).inject(UnsafeCasts.<KnowledgeSchoolFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt view models resolve through this fragment's component; the superclass factory handles
    // the rest.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a fragment-bound wrapper so views inflated with it can be
    // injected from this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
