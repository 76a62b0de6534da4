/*
 * Hilt injection base for the cycle trends fragment: on attach it wraps the host context through
 * FragmentComponentManager, then injects the fragment once through the component that manager
 * builds. The wrapper is cached in componentContext and served by getContext, while the layout
 * inflater gets its own wrapper. The component manager is created once, lazily, under a lock.
 * inject needs the component to implement CycleTrendsInjector and this object to be a
 * CycleTrendsFragment. The attach check rejects a later attach to a different activity, because
 * the cached wrapper is never cleared.
 */
package com.britezo.fertility.ui.fragments.pelvotia;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base fragment that injects its dependencies when attached.
 */
public abstract class CycleTrendsFragmentBase extends com.britezo.ovia.ui.fragment.BaseComposeFragment implements GeneratedComponentManagerHolder {
    // Context wrapper returned by getContext(), created lazily.
    private ContextWrapper componentContext;

    // Lazily created component manager.
    private volatile FragmentComponentManager componentManagerInstance;

    // getContext can be null if the Fragment's not attached.
    private boolean getContextFallback = false;

    // Lock used to create the component manager only once.
    private final Object componentLock = new Object();

    /**
     * Set before the injector runs, so the two attach paths or a repeat attach inject members only
     * once.
     */
    private boolean injected = false;

    private void initializeContext() {
        // The wrapper is built on the first call only and never reset, so every later attach
        // reuses it.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once, alongside the wrapper; when true, getContext keeps returning the cached
            // wrapper even after super.getContext() becomes null.
            getContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManagerInstance == null) {
            // Double-checked locking: the volatile read skips the lock once the manager is set,
            // and the second check under the lock keeps two threads from each creating a manager.
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }

        return componentManagerInstance;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The cast throws ClassCastException unless the generated component implements
            // CycleTrendsInjector.
            CycleTrendsInjector injector = ((CycleTrendsInjector) generatedComponent());
            injector.inject((CycleTrendsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When detached and the fallback is off, this returns null; otherwise the wrapper is
        // created if needed and returned.
        if (super.getContext() == null && !getContextFallback) {
            return null;
        }
        initializeContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initializeContext runs before inject, so getContext already returns the wrapper while
        // members are injected.
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater's wrapper is built around the inflater on every call, not taken from
        // componentContext.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflate with the context from FragmentComponentManager.createContextWrapper instead of the host's.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A wrapper left from an earlier attach must lead back to this same activity; otherwise
        // checkState throws with the message below.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeContext();
        inject();
    }
}
