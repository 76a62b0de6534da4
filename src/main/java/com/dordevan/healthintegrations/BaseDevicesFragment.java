/*
 * Connects the devices fragment to Hilt: on attach the host context is wrapped with the fragment's
 * component and the fragment is injected once through DevicesFragmentComponent. A single lazily
 * created component manager is shared by generatedComponent and inject, and the wrapped context is
 * what getContext hands out; inflated views and default view models are also tied to that
 * component.
 */
package com.dordevan.healthintegrations;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.fragment.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** A generated base class to be extended by {@link DevicesFragment}: injects it when first attached. */
public abstract class BaseDevicesFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    /**
     * Becomes true only in initComponentContext once the wrapper is built, so after detach
     * getContext still returns the wrapper only if the context fix is disabled.
     */
    private boolean componentContextSet = false;
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            componentContextSet = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // The volatile read avoids locking once the manager exists; checking again under the lock
        // keeps concurrent first calls from creating two managers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // Each onAttach overload calls this, so the flag makes later calls return at once and
        // injection happens a single time per instance.
        if (injected) return;
        injected = true;
        ((DevicesFragmentComponent) generatedComponent()).injectDevicesFragment((DevicesFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public Context getContext() {
        // With no host context and the fix enabled, this gives null, matching a fragment that is
        // not attached.
        if (super.getContext() == null && !componentContextSet) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The super call comes first so the host context exists when the wrapper is made; injected
        // fields are then ready before onCreate.
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws with the shown message if the existing wrapper belongs to another activity, which
        // means this instance was kept and reattached elsewhere.
        Preconditions.checkState(componentContext == null
                || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
