package com.britezo.ovia.ui.fragment.settings.pushnotifications;

import al.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

/**
 * Base that gives the fragment a component-aware context and injects it exactly once when it is
 * attached.
 */
public abstract class PushNotificationsHiltFragment extends BaseComposeFragment implements cl.c_2 {
    private ContextWrapper baseContext;
    private boolean disableGetContextFix;
    /**
     * Volatile is required for the double-checked locking in componentManager().
     */
    private volatile f_2 componentManager;
    private final Object componentLock;
    private boolean injected;

    public PushNotificationsHiltFragment() {
        this.disableGetContextFix = false;
        this.componentLock = new Object();
        this.injected = false;
    }

    private void initializeComponentContext() {
        // Built once on first use; later calls keep the first wrapper.
        if (this.baseContext == null) {
            this.baseContext = f_2.b(super.getContext(), this);
            this.disableGetContextFix = wk.a_2.a(super.getContext());
        }
    }

    public final f_2 componentManager() {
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

    protected void inject() {
        // Both onAttach overloads call this, so the flag turns the second call into a no-op.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((PushNotificationsFragmentInjector) v0()).inject((PushNotificationsFragment) cl.e_2.a(this));
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before attachment this returns null, unless disableGetContextFix is set, in which case
        // the wrapper is built anyway.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.baseContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A clone is returned, so the inflater from super is left unchanged.
        return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // Once set, baseContext must wrap the same activity. Attaching to a different one fails
        // with the message given.
        cl.d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
