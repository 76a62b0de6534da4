package com.britezo.ovia.ui.fragment.settings.startweekon;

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
 * Base for StartWeekOnFragment. Members are injected once, on the first attach, through the
 * component returned by v0().
 */
public abstract class Hilt_StartWeekOnFragment extends BaseComposeFragment implements c_2 {
    private ContextWrapper contextWrapper;

    private boolean contextChecked = false;;

    private volatile f_2 componentManager;;

    private final Object componentLock = new Object();;

    private boolean injected = false;;

    private void initContextIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            contextChecked = wk.a_2.a(super.getContext());
        }
    }
    /**
     * Double-checked locking on a volatile field, so createComponentManager runs at most once even
     * if several threads call this together.
     */
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
    protected void injectIfNeeded() {
        // The flag is set before inject runs, so a second onAttach or a re-entrant call cannot
        // inject again.
        if (!injected) {
            injected = true;
            ((StartWeekOnFragmentInjector) v0()).inject(((StartWeekOnFragment) e_2.a(this)));
        }
    }
    @Override()
    public android.content.Context getContext() {
        // Before attach the base context is null; returning null here avoids building a wrapper
        // around it.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        initContextIfNeeded();
        return contextWrapper;
    }
    @Override()
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }
    @Override()
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectIfNeeded();
    }
    @Override()
    public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so that inflated views get the context from f_2.c rather than the
        // plain inherited one.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
    @Override()
    public final java.lang.Object v0() {
        return getComponentManager().v0();
    }
    @Override()
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // The first attach always passes because no wrapper exists yet. Any later attach is
        // checked against the wrapper already built.
        d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectIfNeeded();
    }
}
