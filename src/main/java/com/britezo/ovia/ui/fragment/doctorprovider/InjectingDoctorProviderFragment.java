package com.britezo.ovia.ui.fragment.doctorprovider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.c_2;
import cl.d_2;

import com.britezo.ovia.ui.fragment.BaseOviaFragment;

import wk.a_2;

/**
 * Subclasses are injected when first attached, through the object v0() returns.
 */
public abstract class InjectingDoctorProviderFragment extends BaseOviaFragment
    implements c_2 {
    private ContextWrapper componentContext;
    private boolean componentContextSet = false;
    /**
     * Volatile, so a thread that skips the lock still sees a fully built manager.
     */
    private volatile al.f_2 cachedComponentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = al.f_2.b(super.getContext(), this);
            componentContextSet = a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking: at most one manager is created per fragment, and later calls return
     * that same one.
     */
    public final al.f_2 componentManager() {
        if (cachedComponentManager == null) {
            synchronized (lock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    protected al.f_2 createComponentManager() {
        return new al.f_2(this);
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }

    /**
     * Both onAttach overloads call this, and the flag lets only the first call inject. The casts
     * fail unless v0() returns a BaseDoctorProviderInjector and cl.e_2.a(this) returns a
     * BaseDoctorProviderFragment.
     */
    protected void inject() {
        if (injected) return;
        injected = true;
        ((BaseDoctorProviderInjector) v0()).injectBaseDoctorProviderFragment((BaseDoctorProviderFragment) cl.e_2.a(this));
    }

    @Override
    public Context getContext() {
        // Returns null only when the host context is null and componentContextSet is false. Once
        // built, the wrapper is kept and returned even after detach.
        if (super.getContext() == null && !componentContextSet) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(al.f_2.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        d_2.c(componentContext == null
                || al.f_2.d(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");

        initComponentContext();
        inject();
    }
}
