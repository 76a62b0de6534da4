package com.dordevan.kickcounter.ui;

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

public abstract class Hilt_KickCounterFragment extends BaseComposeFragment implements c_2 {
    private ContextWrapper baseContext;
    private boolean disableGetContext;
    private volatile f_2 componentManager;
    private final Object componentManagerLock;
    private boolean injected;

    public Hilt_KickCounterFragment() {
        componentManagerLock = new Object();
        disableGetContext = false;
        injected = false;
    }

    /**
     * Sets baseContext and disableGetContext together, only while baseContext is null, so both
     * come from the first host context seen.
     */
    private void initializeComponentContext() {
        if (baseContext == null) {
            baseContext = f_2.b(super.getContext(), this);
            disableGetContext = wk.a_2.a(super.getContext());
        }
    }

    public final f_2 componentManager() {
        // The first check skips locking once the manager is set. The second, under the lock, stops
        // racing threads from creating two managers, and volatile publishes the result.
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
        // The flag is set before injecting, so a second onAttach, or a retry after an exception,
        // never injects again.
        if (!injected) {
            injected = true;
            ((KickCounterFragmentInjector) v0()).injectKickCounterFragment((KickCounterFragment) e_2.a(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // With no host context, this returns null unless disableGetContext was set.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean attachedToSameActivity = true;
        if (baseContext != null && f_2.d(baseContext) != activity) {
            attachedToSameActivity = false;
        }
        d_2.c(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
