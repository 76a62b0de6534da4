/*
 * Hilt base for CoachingInboxFragment: each onAttach overload wraps the host context with
 * FragmentComponentManager and injects members via the generated component, cast to
 * CoachingInboxFragmentInjector. inject() and generatedComponent() share one component manager,
 * made lazily with double-checked locking. getContext() returns the manager's wrapper rather than
 * the raw context, the layout inflater is cloned into a manager-built wrapper, and the view-model
 * factory wraps the superclass default.
 */
package com.dordevan.coaching.ui.inbox;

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

/**
 * inject() casts this to CoachingInboxFragment, so every subclass must be one or attaching throws
 * ClassCastException.
 */
public abstract class CoachingInboxFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    // Context wrapper created by the component manager.
    private ContextWrapper hiltContextWrapper;

    /**
     * Volatile so the lock-free first check in componentManager() never sees a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector call, so the second onAttach overload skips injection.
     */
    private boolean injected = false;

    private void initContextWrapper() {
        // The wrapper is made once; reattaching keeps it and the flag set with it.
        if (hiltContextWrapper == null) {
            hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is true only when the getContext fix is disabled for this context.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean contextInjected = false;
    /**
     * Returns the component manager for this fragment, creating it if necessary.
     */
    public final FragmentComponentManager componentManager() {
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
     * Creates the component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((CoachingInboxFragmentInjector) generatedComponent()).injectCoachingInboxFragment((CoachingInboxFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach the raw context is null and the flag false, so null comes back; after
        // detach with the fix disabled, the flag is true and the stale wrapper is returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initContextWrapper();
        return hiltContextWrapper;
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
        // Builds the wrapper before injecting, so getContext() already returns it during
        // injection.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clone the inflater into the context provided by the component manager.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    // Returns the generated component held by the component manager.
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach or a reattach to the same activity; a different activity fails
        // here.
        Preconditions.checkState(
                hiltContextWrapper == null
                        || FragmentComponentManager.findActivity(hiltContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
