/*
 * Abstract base for the More menu fragment that supplies a Hilt-aware context and injects
 * MoreMenuFragment once. Attaching builds a context wrapper, then injectIfNeeded casts the lazily
 * created component and calls injectMoreMenuFragment. getContext, the layout inflater and the
 * view-model factory all route through Hilt helpers bound to this fragment. Both onAttach
 * overloads run the same guarded steps, so whichever runs second does nothing new.
 */
package com.dordevan.pregnancy.ui.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import more.adapter.BaseMoreFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Base for the More menu fragment. Its component must implement MoreMenuFragmentInjector, or the
 * cast in injectIfNeeded fails.
 */
public abstract class HiltMoreMenuFragmentBase extends BaseMoreFragment implements GeneratedComponentManager<Object> {
    /**
     * Built once from the host context and kept; onAttach(Activity) checks it against the
     * attaching activity.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds FragmentGetContextFix's answer. When true, getContext returns the wrapper even after
     * the host context is gone.
     */
    private boolean contextInjected = false;
    /**
     * volatile so the double-checked creation in getComponentManager publishes a complete manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Reads super.getContext() to avoid recursing into the overridden getContext().
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Not attached and the fix flag not set: returns null, matching the plain fragment
        // behaviour.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models created for this fragment can receive injected
        // dependencies.
        return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The wrapper must exist before injection, since the component manager may need the
        // attached context.
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a wrapper around the inflater, so inflated views resolve to this
        // fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }


    /**
     * This method is used to get the FragmentComponentManager for this fragment.
     * It ensures that the FragmentComponentManager is created only once and reused for subsequent calls.
     * It uses synchronization to prevent multiple threads from creating it simultaneously.
     *
     * @return FragmentComponentManager for this fragment
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable so a subclass can supply another manager; it is called at most once through
     * getComponentManager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        // Setting the flag first means a failing cast still leaves it set, so the injection is not
        // retried.
        if (!injected) {
            injected = true;
            MoreMenuFragmentInjector fragmentInjector = ((MoreMenuFragmentInjector) generatedComponent());
            fragmentInjector.injectMoreMenuFragment(UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the lazily built manager, so the first call here creates it.
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // androidx Fragment.onAttach(Context) calls this overload when a host activity exists. An
        // existing wrapper from a different activity makes checkState throw IllegalStateException.
        Preconditions.checkState((this.contextWrapper == null ||
                        FragmentComponentManager.findActivity(contextWrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
