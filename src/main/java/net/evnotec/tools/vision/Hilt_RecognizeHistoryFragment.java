/*
 * Gives the RecognizeHistoryFragment subclass Hilt injection at attach time. Both onAttach
 * overloads first build a context wrapper tied to this fragment from the first attached context,
 * then call inject, which reaches the fragment component through a lazily built
 * FragmentComponentManager. getContext returns that wrapper, and onGetLayoutInflater wraps the
 * inflater's context as well. As a result, views and view models created here resolve their
 * dependencies through this fragment's component.
 */
package net.evnotec.tools.vision;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import vision.RecognizeHistoryFragmentEntryPoint;

/**
 * Base for the recognition history fragment. Hilt injects it on attach and hands out a context wrapper tied to its component.
 */
public abstract class Hilt_RecognizeHistoryFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Set once by ensureContextWrapper and kept across detach; getContext returns it instead of
     * the plain host context.
     */
    public ContextWrapper componentContext;
    
    /**
     * Null until componentManager first runs; it is only written while holding
     * componentManagerLock.
     */
    public volatile FragmentComponentManager componentManager;
    
    public final Object componentManagerLock = new Object();
    
    /**
     * Captured together with componentContext from the first attached context. When true,
     * getContext still returns the wrapper after detach.
     */
    public boolean fragmentComponentManagerDisabled;
    
    public boolean injected = false;
    
    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }
    
    public FragmentComponentManager createComponentManager() {
        // Public so a subclass can supply a different manager; componentManager keeps the first
        // result.
        return new FragmentComponentManager(this);
    }
    
    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. The field is volatile so that another thread never sees a partly
        // built manager.
        if (componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public void inject() {
        if (!injected) {
            // Both onAttach overloads can run for one attach. This flag keeps it to a single
            // injection.
            injected = true;
            // The component is cast to RecognizeHistoryFragmentEntryPoint, which fills the fields
            // declared by the RecognizeHistoryFragment subclass.
            Object generatedComponent = generatedComponent();

            ((RecognizeHistoryFragmentEntryPoint) generatedComponent)
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injecting, so the component sees a context already tied to
        // this fragment.
        this.ensureContextWrapper();
        this.inject();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again to a different activity fails the check. The old wrapper would keep
        // pointing at the first activity.
        boolean correctTiming = this.componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
        Preconditions.checkState(correctTiming, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.inject();
    }
    
    private void ensureContextWrapper() {
        // The wrapper and the flag are captured once, from the first attached context, and later
        // attaches reuse them.
        if (this.componentContext == null) {
            // super.getContext is used because this class's getContext calls back into
            // ensureContextWrapper and would recurse.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.fragmentComponentManagerDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    
    @Override
    public Context getContext() {
        // While detached this returns null, unless the fix flag is disabled. In that case the
        // earlier wrapper is returned.
        if (super.getContext() == null && !fragmentComponentManagerDisabled) {
            // Returning null here matches plain Fragment behaviour while the fragment is detached.
            return null;
        }
        this.ensureContextWrapper();
        return this.componentContext;
    }
    
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context bound to this fragment, so they can
        // be injected from its component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
    
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can come from this fragment's component, with
        // the superclass factory as the fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
