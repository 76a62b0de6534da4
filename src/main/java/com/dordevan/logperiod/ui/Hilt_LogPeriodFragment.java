package com.dordevan.logperiod.ui;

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

public abstract class Hilt_LogPeriodFragment extends BaseComposeFragment implements c_2 {
    private ContextWrapper baseContext;
    private boolean disableGetContext;
    private volatile f_2 componentManager;
    private final Object componentManagerLock;
    private boolean injected;

    public Hilt_LogPeriodFragment() {
        componentManagerLock = new Object();
        disableGetContext = false;
        injected = false;
    }

    private void initializeComponentContext() {
        if (baseContext == null) {
            baseContext = f_2.b(super.getContext(), this);
            disableGetContext = wk.a_2.a(super.getContext());
        }
    }

    public final f_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    // Injects the fragment once, through the generated injector interface.
    protected void inject() {
        // Both onAttach overloads call this. The flag limits injection to one run per fragment
        // instance.
        if (!injected) {
            injected = true;
            ((LogPeriodFragmentInjector) v0()).injectLogPeriodFragment((LogPeriodFragment) e_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // super.onAttach runs first, so super.getContext() is set before the wrapper is built from
        // it.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Returns a clone bound to the context from f_2.c, not the inflater that super supplied.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object v0() {
        // Delegates to the lazily created component manager. inject() casts this result to
        // LogPeriodFragmentInjector.
        return componentManager().v0();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean attachedToSameActivity = true;
        // A wrapper kept from an earlier attach must yield this same activity through f_2.d.
        // Otherwise d_2.c gets false, along with the retained-fragment message.
        if (baseContext != null && f_2.d(baseContext) != activity) {
            attachedToSameActivity = false;
        }
        d_2.c(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
