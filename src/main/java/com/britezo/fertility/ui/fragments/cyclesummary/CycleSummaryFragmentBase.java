package com.britezo.fertility.ui.fragments.cyclesummary;

import al.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.d_2;
import cl.e_2;

/**
 * Base fragment that injects its dependencies when attached.
 */
public abstract class CycleSummaryFragmentBase extends com.britezo.ovia.ui.fragment.BaseComposeFragment implements cl.c_2 {
    // Context wrapper returned by getContext(), created lazily.
    private ContextWrapper componentContext;

    // Lazily created component manager.
    private volatile f_2 componentManagerInstance;

    // getContext can be null if the Fragment's not attached.
    private boolean getContextFallback = false;

    // Lock used to create the component manager only once.
    private final Object componentLock = new Object();

    /**
     * Keeps inject() to a single run, since both onAttach overloads call it.
     */
    private boolean injected = false;

    private void initializeContext() {
        // Built only once, so later attaches keep the first wrapper, which onAttach(Activity)
        // compares against.
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            getContextFallback = wk.a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the created manager.
     */
    public final f_2 componentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }

        return componentManagerInstance;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            CycleSummaryInjector injector = ((CycleSummaryInjector) v0());
            injector.inject((CycleSummaryFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when unattached and no fallback was recorded; otherwise the wrapper is
        // built on demand.
        if (super.getContext() == null && !getContextFallback) {
            return null;
        }
        initializeContext();
        return componentContext;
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
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflate with the context from f_2.c instead of the host's.
        return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // componentContext is never reset, so a later attach to a different activity is compared
        // here.
        ContextWrapper contextWrapper = componentContext;
        d_2.c(
                contextWrapper == null
                        || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeContext();
        inject();
    }
}
