package com.dordevan.reportloss.ui;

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
 * Adds one-time injection and a lazily created componentManager, both kept per fragment instance.
 */
public abstract class HiltPregnancyReportLossFragment extends BaseComposeFragment implements
        c_2 {
    private ContextWrapper contextWrapper;

    private boolean contextFixEnabled = false;

    private volatile f_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    @Override
    public Context getContext() {
        // Before attach this returns null unless contextFixEnabled was set by an earlier wrapper
        // build.
        if (super.getContext() == null && !contextFixEnabled) {
            return null;
        }
        initializeContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Checks and creates context.
     */
    private void initializeContextWrapper() {
        if (contextWrapper == null) {
            // Built only once; later calls keep the first wrapper even if the base context
            // changes.
            contextWrapper = f_2.b(super.getContext(), this);

            contextFixEnabled = a_2.a(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    /**
     * Returns the component manager, creating it once under a lock.
     */
    public final f_2 componentManager() {
        // Double-checked locking; the volatile field lets the unlocked read see a fully built
        // manager.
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
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }

    protected void injectOnce() {
        if (!injected) {
            // Set before injecting and never reset, so nested or later attaches skip injection.
            injected = true;
            ((PregnancyReportLossFragmentInjector) v0()).inject((PregnancyReportLossFragment) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must not be attached again to a different activity.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // The check above compares against the wrapper from an earlier attach; on first attach it
        // is null and passes.
        initializeContextWrapper();
        injectOnce();
    }
}
