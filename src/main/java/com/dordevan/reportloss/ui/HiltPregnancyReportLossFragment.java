/*
 * Abstract Hilt base for PregnancyReportLossFragment. On attach it builds a component-aware
 * ContextWrapper, then injects at most once through PregnancyReportLossFragmentInjector, using the
 * component from a lazily created FragmentComponentManager. getContext and onGetLayoutInflater
 * hand out wrapped contexts, and the default ViewModel factory goes through Hilt's factories. The
 * wrapper and the injected flag are never reset.
 */
package com.dordevan.reportloss.ui;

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

public abstract class HiltPregnancyReportLossFragment extends BaseComposeFragment implements
        GeneratedComponentManagerHolder {
    /**
     * Built from the first host context and never cleared, so the re-attach check compares against
     * the first activity.
     */
    private ContextWrapper contextWrapper;

    /**
     * Holds isFragmentGetContextFixDisabled for the host; getContext reads it only when the base
     * context is null.
     */
    private boolean contextFixEnabled = false;

    /**
     * Volatile so the double-checked locking in componentManager() publishes a fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before inject runs, so a repeat attach or an inject that throws never injects again.
     */
    private boolean injected = false;

    /**
     * When the base context is null it returns null unless the flag is true.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        initializeContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Checks and creates context.
     */
    private void initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            contextFixEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The null check in initializeContextWrapper and the injected flag make whichever onAttach
     * overload runs second a no-op.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        injectOnce();
    }

    /**
     * Wraps the inflater's context in a fresh wrapper, separate from the field, so views inflated
     * through it can reach the fragment's component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager, creating it once under a lock.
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
     * Creates the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * A component that lacks the injector interface fails this cast with ClassCastException.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((PregnancyReportLossFragmentInjector) generatedComponent()).inject((PregnancyReportLossFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must not be attached again to a different activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeContextWrapper();
        injectOnce();
    }
}
