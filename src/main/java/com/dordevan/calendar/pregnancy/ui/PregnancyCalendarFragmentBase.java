/*
 * Base fragment that wires Hilt injection into a Compose fragment. On attach it wraps the host
 * context in a component context. It then injects fields once, by casting the lazily built
 * component to PregnancyCalendarFragmentInjector and passing itself as a
 * PregnancyCalendarFragment. getContext and onGetLayoutInflater hand out wrapped contexts, and
 * getDefaultViewModelProviderFactory routes view model creation through Hilt's factory. The
 * instance keeps as state the context wrapper, the fix flag read alongside it, the component
 * manager and the injected flag.
 */
package com.dordevan.calendar.pregnancy.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class PregnancyCalendarFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    /**
     * volatile, so that the double-checked lock in componentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean disableGetContextFix = false;

    private final Object componentLock = new Object();
    /**
     * Guards inject, because both onAttach overloads call it.
     */
    private boolean injected = false;

    /**
     * Builds the wrapper only on the first call, and later calls keep it. The fix flag is read
     * from the same base context at that moment and is not updated afterwards.
     */
    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Setting the flag before the call makes any later onAttach a no-op, so fields are injected at
     * most once per instance.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PregnancyCalendarFragmentInjector) generatedComponent()).injectFragment((PregnancyCalendarFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no base context (before attach or after detach) this returns null, unless the fix
        // is disabled; in that case it falls through and returns the stored wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeContext();
        return this.componentContext;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater under a wrapper tied to this fragment, so inflated views get that
        // context in place of the plain host one.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override // GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails if an earlier attach left a wrapper whose activity differs from this one, so a
        // retained fragment cannot carry a component over to a new activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
