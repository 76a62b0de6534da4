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

import com.dordevan.healthplan.BaseHealthcareInfoFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Base for the healthcare info fragment. Its component must implement HealthcareInfoInjector, or
 * the cast in injectIfNeeded fails.
 */
public abstract class HiltHealthcareInfoFragmentBase extends BaseHealthcareInfoFragment implements GeneratedComponentManager<Object> {



    private ContextWrapper contextWrapper;
    private boolean contextInjected = false;
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Built once. contextInjected is fixed by the first host context seen, and later attaches do
     * not change it.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * FragmentComponentManager is a class that manages the Dagger components for the fragment.
     * @return the FragmentComponentManager for the fragment.
     * The FragmentComponentManager is lazily created when needed.
     * The FragmentComponentManager is created with a lock to ensure thread safety.
     */
    public final FragmentComponentManager getComponentManager() {
        // The volatile read lets threads skip the lock once the manager exists.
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
     * Creates a new instance of the FragmentComponentManager for the fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     *  This method is used to get the context for the fragment.
     */
    @Override
    public Context getContext() {
        // Before attach, or with a non-Hilt host that has gone, this returns null, as a plain
        // fragment would.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     *
     * This method is used to get the default ViewModelProvider.Factory for the fragment.
     * @return the default ViewModelProvider.Factory for the fragment.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectIfNeeded() {
        // Because the flag is set before the injector runs, an exception during injection is not
        // retried on the next attach.
        if (!injected) {
            // Prevents multiple injections
            injected = true;
            // Injects dependencies into the fragment
            // Uses unsafeCast to convert the fragment to the correct type
            ((HealthcareInfoInjector) generatedComponent()).injectHealthcareInfo(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Ensure the context wrapper is created
        ensureContextWrapper();
        // Inject dependencies into the fragment
        injectIfNeeded();
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Get the default layout inflater
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clone the layout inflater in the context of the fragment
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * This method is used to get the generated component for the fragment.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing context wrapper must belong to the activity being attached.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        // Both onAttach overloads reach here. The flag inside injectIfNeeded keeps injection to
        // one run.
        ensureContextWrapper();
        injectIfNeeded();
    }
}
