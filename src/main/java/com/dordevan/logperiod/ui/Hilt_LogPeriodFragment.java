/*
 * Hilt base for LogPeriodFragment that builds a component-aware ContextWrapper around the
 * fragment's context on attach and injects the fragment a single time through the
 * LogPeriodFragmentInjector view of the generated component. A FragmentComponentManager, created
 * lazily under double-checked locking, supplies that component. getContext returns the stored
 * wrapper, onGetLayoutInflater clones the inflater into a wrapper, and
 * getDefaultViewModelProviderFactory routes the superclass factory through
 * DefaultViewModelFactories. Attaching to a second, different activity is rejected.
 */
package com.dordevan.logperiod.ui;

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

public abstract class Hilt_LogPeriodFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /**
     * Null until initializeComponentContext first runs; afterwards it is reused and checked
     * against the activity in onAttach(Activity).
     */
    private ContextWrapper baseContext;
    /**
     * Captured once with the wrapper; true lets getContext hand back the wrapper while
     * super.getContext() is null.
     */
    private boolean disableGetContext;
    /**
     * Volatile for the double-checked locking in componentManager().
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Guards inject; it is set before the injector call, so a second call is a no-op.
     */
    private boolean injected;

    public Hilt_LogPeriodFragment() {
        componentManagerLock = new Object();
        disableGetContext = false;
        injected = false;
    }

    private void initializeComponentContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // createComponentManager runs at most once per fragment, inside the lock.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects the fragment once, through the generated injector interface.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((LogPeriodFragmentInjector) generatedComponent()).injectLogPeriodFragment((LogPeriodFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // A detached fragment yields null unless the fix is disabled.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // super.onAttach must run first so super.getContext() is non-null when the wrapper is
        // built.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Returns a clone bound to the context from FragmentComponentManager.createContextWrapper, not the inflater that super supplied.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean attachedToSameActivity = true;
        // A wrapper kept from an earlier attach must yield this same activity through FragmentComponentManager.findActivity.
        // Otherwise Preconditions.checkState gets false, along with the retained-fragment message.
        if (baseContext != null && FragmentComponentManager.findActivity(baseContext) != activity) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // After a repeat attach to the same activity, both calls below are no-ops.
        initializeComponentContext();
        inject();
    }
}
