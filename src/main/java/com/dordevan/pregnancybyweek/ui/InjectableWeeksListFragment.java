package com.dordevan.pregnancybyweek.ui;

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

/**
 * Wraps the attached context and injects dependencies once, on the first call to either onAttach
 * overload.
 */
public abstract class InjectableWeeksListFragment extends BaseComposeFragment implements c_2 {
    private ContextWrapper componentContext;
    /**
     * Computed once, from the base context seen when the wrapper is first built.
     */
    private boolean contextRequired = false;
    /**
     * The field is volatile so the double-checked locking below publishes a fully built manager.
     */
    private volatile f_2 componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    private void ensureContextWrapper() {
        // Only the first call builds the wrapper. Later calls keep it even if the base context has
        // changed.
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            contextRequired = wk.a_2.a(super.getContext());
        }
    }

    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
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

    protected void injectFragment() {
        if (!injected) {
            // The flag is set first, so the second onAttach overload cannot inject again.
            injected = true;
            ((InTheWombWeeksListFragmentInjector) this.v0()).injectWeeksListFragment((InTheWombWeeksListFragment) e_2.a(this));
        }

    }

    @Override
    public Context getContext() {
        // Before attach, the base context is null and contextRequired is still false, so this
        // returns null as the base fragment would.
        if (super.getContext() == null && !contextRequired) {
            return null;
        }

        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the context from f_2.c instead of the
        // inflater's own context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object v0() {
        return this.getComponentManager().v0();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // The check passes on the first attach, when no wrapper exists yet, or when f_2.d of the
        // existing wrapper is this same activity.
        d_2.c(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // This runs after the check, so the comparison sees the wrapper from an earlier attach
        // rather than a freshly built one.
        ensureContextWrapper();

        injectFragment();
    }
}
