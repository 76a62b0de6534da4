package com.dordevan.duedate.ui;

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
 * Base for the due-date fragment. It wraps the fragment's context, builds its component on first
 * use and injects its members once on attach.
 */
public abstract class DueDateFragmentBase extends BaseComposeFragment implements
        c_2 {

    // Wraps the fragment's context with the component manager's context.
    private ContextWrapper contextWrapper;
    /**
     * Set together with the wrapper. When true, getContext() keeps returning the wrapper even
     * after super.getContext() becomes null.
     */
    private boolean injectedContext;

    // Lazily created component manager.
    private volatile f_2 componentManager;
    // helper to ensure thread safety when generating componentManager.
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject(), and this flag makes the second call do nothing.
     */
    private boolean injected = false;

    /**
     * Builds the wrapper only once, so later attaches reuse it. onAttach(Activity) checks it
     * against the new activity for this reason.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            injectedContext = wk.a_2.a(super.getContext());
        }
    }

    /**
     * Returns the generated component.
     */
    @Override
    public final Object v0() {
        return getComponentManager().v0();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final f_2 getComponentManager() {
        // Double-checked locking. The volatile read skips the lock once the manager exists, and
        // the lock keeps creation to a single instance.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    protected void inject() {
        if (!injected) {
            injected = true;
            ((DueDateFragmentInjector)v0())
                    .injectFragment((DueDateFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach there is no base context to wrap, so this returns null instead of building
        // a wrapper.
        if (super.getContext() == null && !injectedContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Returns a clone, which leaves the inflater from super unchanged.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if the fragment is attached to a different activity after its wrapper was built,
        // because the wrapper and the injected fields would still belong to the first one.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureContextWrapper();
        inject();
    }
}
