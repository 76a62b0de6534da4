package com.dordevan.coaching.ui.inbox;

import al.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.c_2;
import cl.d_2;
import cl.e_2;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import wk.a_2;

/**
 * Subclasses must be CoachingInboxFragment, because inject() casts to it.
 */
public abstract class CoachingInboxFragmentBase extends BaseComposeFragment implements c_2 {
    // Context wrapper created by the component manager.
    private ContextWrapper hiltContextWrapper;

    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The wrapper is created once from the first non-null base context. contextInjected changes
     * only here.
     */
    private void initContextWrapper() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = f_2.b(super.getContext(), this);
            contextInjected = a_2.a(super.getContext());
        }
    }

    private boolean contextInjected = false;
    /**
     * Returns the component manager for this fragment, creating it if necessary.
     */
    public final f_2 getComponentManager() {
        // With double-checked locking on the volatile field, createComponentManager is called at
        // most once.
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
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        // The two onAttach overloads can both run for one attach, and this flag keeps injection to
        // one pass.
        if (!injected) {
            injected = true;
            ((CoachingInboxFragmentInjector) v0()).injectCoachingInboxFragment((CoachingInboxFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach this returns null rather than wrapping a missing context. After
        // detach, the stale wrapper is returned only when contextInjected is true.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initContextWrapper();
        return hiltContextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper has to exist before inject() runs.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clone the inflater into the context provided by the component manager.
        return result.cloneInContext(f_2.c(result, this));
    }

    // Returns the generated component held by the component manager.
    @Override
    public final Object v0() {
        return getComponentManager().v0();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This check trips only when an existing wrapper's base differs from the new activity,
        // meaning an instance was reattached elsewhere.
        d_2.c(
                hiltContextWrapper == null
                        || f_2.d(hiltContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
