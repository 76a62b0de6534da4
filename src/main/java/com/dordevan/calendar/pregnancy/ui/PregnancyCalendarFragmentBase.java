package com.dordevan.calendar.pregnancy.ui;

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
 * Links the fragment to its component and injects fields once, on whichever onAttach overload runs
 * first.
 */
public abstract class PregnancyCalendarFragmentBase extends BaseComposeFragment implements c_2 {

    private ContextWrapper componentContext;
    /**
     * Volatile so the double-checked creation below hands other threads a fully built manager.
     */
    private volatile f_2 componentManager;
    private boolean disableGetContextFix = false;

    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = f_2.b(super.getContext(), this);
            this.disableGetContextFix = a_2.a(super.getContext());
        }
    }

    public final f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * The flag is set before injecting, so the two onAttach overloads inject only once, and a
     * failed injection is not retried.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((PregnancyCalendarFragmentInjector) v0()).injectFragment((PregnancyCalendarFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context this returns null instead of the stored wrapper, unless the flag
        // set in initializeContext is true.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeContext();
        return this.componentContext;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the cloned inflater's context in place of the host's plain one.
        return result.cloneInContext(f_2.c(result, this));
    }

    @Override // cl.c_2
    public final Object v0() {
        return getComponentManager().v0();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initializeContext runs, so the check sees any earlier wrapper. Null means
        // this is the first attach.
        ContextWrapper contextWrapper = this.componentContext;
        d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
