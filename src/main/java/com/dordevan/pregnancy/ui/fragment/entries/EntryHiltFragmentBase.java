/*
 * Hilt base for the add-entry fragment on top of BaseOviaFragment. On attach it wraps the host
 * context in a component-aware wrapper, then injects once through the component from a lazily
 * built FragmentComponentManager. getContext and the layout inflater both hand out wrappers bound
 * to this fragment, so lookups made through them reach its component. The manager is built at most
 * once under a lock; the wrapper and the injected flag are set on the first attach and kept.
 */
package com.dordevan.pregnancy.ui.fragment.entries;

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

import com.britezo.ovia.ui.fragment.BaseOviaFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * A fragment that can be injected with Hilt.
 */
public abstract class EntryHiltFragmentBase extends BaseOviaFragment implements GeneratedComponentManagerHolder {

    /**
     * Built from the first host context seen and never replaced; onAttach(Activity) compares its
     * activity with the new one.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    /**
     * Read together with the wrapper; when true, getContext still returns the wrapper after the
     * host context is gone.
     */
    private boolean disableGetContext = false;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void initializeComponentContext() {
        // Runs only while the wrapper is null, so the flag comes from the first host context
        // alone.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the re-check inside the lock stops two threads each creating one.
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
     * Overridable hook; componentManager() calls it at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * injected is set before injecting, so a throwing injection is not retried on the next attach.
     * The casts throw unless generatedComponent() yields an AddEntryInjector and this resolves to an
     * AddEntryFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            AddEntryInjector injector = (AddEntryInjector) generatedComponent();
            AddEntryFragment uncheckedFragment = (AddEntryFragment) UnsafeCasts.unsafeCast(this);
            injector.injectFragment(uncheckedFragment);
        }
    }

    @Override
    public Context getContext() {
        // Before attach the host context is null, and unless the flag says otherwise null is
        // returned, as a plain fragment would.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the inherited factory to Hilt's DefaultViewModelFactories, which returns the
        // factory this fragment's view models use.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The superclass runs first so super.getContext() is set before the wrapper is built from
        // it.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be re-attached to a different activity
        boolean sameActivity = true;
        if (componentContext != null) {
            sameActivity = FragmentComponentManager.findActivity(componentContext) == activity;
        }
        Preconditions.checkState(
                sameActivity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a wrapper of itself, so views it inflates see this fragment's
        // component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Goes through componentManager(), so the first call creates the manager.
        return componentManager().generatedComponent();
    }
}
