/*
 * Base fragment that gives DueDateFragment Hilt member injection and a context wrapped for its
 * fragment component. Each onAttach overload builds the wrapper once and calls inject(), which
 * takes the component from the lazily created manager and injects the fragment a single time. The
 * Activity overload also checks that the fragment has not been attached to another activity.
 * getContext() and the layout inflater hand out wrapped contexts, and the default ViewModel
 * factory goes through Hilt.
 */
package com.dordevan.duedate.ui;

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

public abstract class DueDateFragmentBase extends BaseComposeFragment implements
        GeneratedComponentManagerHolder {

    // Wraps the fragment's context with the component manager's context.
    private ContextWrapper contextWrapper;
    /**
     * Set together with the wrapper. When true, getContext() keeps returning the wrapper after the
     * fragment's own context becomes null.
     */
    private boolean injectedContext;

    // Lazily created component manager.
    private volatile FragmentComponentManager componentManager;
    // helper to ensure thread safety when generating componentManager.
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    /**
     * Builds the wrapper only on the first call, so later attaches reuse the context from the
     * first one.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the generated component.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // super.onAttach(context) can reach onAttach(Activity), which makes inject() run twice
            // per attach; this flag turns the second call into a no-op.
            injected = true;
            ((DueDateFragmentInjector)generatedComponent())
                    .injectFragment((DueDateFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: before attach, the super context is null and the flag is false, so this returns
        // null. After detach with the flag true, the wrapper built at attach is still returned.
        if (super.getContext() == null && !injectedContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context that is wrapped for the fragment
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when an earlier attach built the wrapper for another activity, because the wrapper
        // and the injected members would belong to the old host.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureContextWrapper();
        inject();
    }
}
