/*
 * Injects CustomizeLogPageFragment on first attach, passing it to
 * CustomizeLogPageFragmentInjector.injectLogPageFragment on the component from
 * generatedComponent(). A FragmentComponentManager is built on first use and cached under
 * double-checked locking. Each onAttach overload sets up the context wrapper once and then injects
 * once. getContext(), onGetLayoutInflater() and getDefaultViewModelProviderFactory() route through
 * that wrapper, through per-call wrappers, and through a DefaultViewModelFactories factory.
 */
package com.britezo.ovia.ui.fragment.logpage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;

import com.britezo.ovia.ui.fragment.BaseOviaFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Subclasses are injected when first attached, through the object generatedComponent() returns.
 */
public abstract class BaseCustomizeLogPageFragment extends BaseOviaFragment implements GeneratedComponentManagerHolder {
    /**
     * The context wrapper from the first attach; it is kept unchanged for the rest of the
     * fragment's life.
     */
    private ContextWrapper componentContext;
    /**
     * The FragmentGetContextFix answer captured at setup; getContext() consults it whenever the
     * base context is null.
     */
    private boolean componentContextSet = false;
    /**
     * The volatile field lets componentManager() check for an existing manager without taking the
     * lock.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object lock = new Object();
    /**
     * It is never cleared, so only the very first attach ever injects.
     */
    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            // The call goes to super.getContext(), because calling this class's getContext() would
            // recurse into this method.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextSet = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // The double check keeps one manager per instance: the unlocked read handles the common
        // case, and the locked one settles races on first use.
        if (cachedComponentManager == null) {
            synchronized (lock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * This is the extension point for a custom manager, reached only when the cache is empty.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Both onAttach overloads call this, and the flag lets only the first call inject. The casts
     * fail unless generatedComponent() returns a CustomizeLogPageFragmentInjector and
     * UnsafeCasts.unsafeCast(this) returns a CustomizeLogPageFragment.
     */
    protected void inject() {
        // The early return covers the second onAttach; setting the flag before the cast means a
        // cast failure is not retried.
        if (injected) return;
        injected = true;
        ((CustomizeLogPageFragmentInjector) generatedComponent()).injectLogPageFragment((CustomizeLogPageFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public Context getContext() {
        // Example: before the first attach, this returns null. After detach, it returns null
        // unless the fix was reported disabled at setup, in which case it returns the kept
        // wrapper.
        if (super.getContext() == null && !componentContextSet) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default goes into DefaultViewModelFactories, which returns the factory
        // used for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This repeats the Activity overload's steps; once the first run has happened, both calls
        // return without work.
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Every call wraps the inflater's context in a new wrapper for this fragment before
        // cloning.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails with IllegalStateException if the kept wrapper belongs to another activity. A
        // first attach, with no wrapper yet, always passes.
        Preconditions.checkState(componentContext == null
                || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");

        initComponentContext();
        inject();
    }
}
