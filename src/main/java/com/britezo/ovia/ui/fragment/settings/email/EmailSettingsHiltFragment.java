package com.britezo.ovia.ui.fragment.settings.email;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import al.f_2;
import cl.c_2;
import cl.d_2;
import cl.e_2;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import wk.a_2;

/**
 * inject casts e_2.a(this) to EmailSettingsFragment; any other subclass throws ClassCastException
 * on its first attach.
 */
public abstract class EmailSettingsHiltFragment extends BaseComposeFragment
    implements c_2{
    private ContextWrapper componentContext;
    private volatile f_2 componentManager;
    private boolean contextReady = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Wrapper is created once; later attaches keep it, and onAttach(Activity) checks it belongs to
     * the new activity.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            contextReady = a_2.a(super.getContext());
        }
    }

    public final f_2 componentManager() {
        // Double-checked locking; without volatile another thread could see a partly built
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

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    // Injects this fragment's members once through the generated component.
    protected void inject() {
        if (!injected) {
            // Marked before the call, so injection runs at most once per instance, even when it
            // throws.
            injected = true;
            ((EmailSettingsFragmentInjector) v0()).inject((EmailSettingsFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Gives null only while detached and before contextReady was set; otherwise creates the
        // wrapper if missing and returns it.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(
            this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called when the Fragment is attached to a Context. This is where Fragment injection
     * happens, when the Fragment gets access to the Context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the context from f_2.c rather than the plain host context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }



    /**
     * Called when the Fragment is attached to an Activity. This is where Fragment injection
     * happens, when the Fragment gets access to the Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initializeComponentContext, so only a wrapper from an earlier attach is
        // compared.
        ContextWrapper wrapperContext = componentContext;

        // An already wrapped context must belong to the same activity.
        d_2.c(
                wrapperContext == null || f_2.d(wrapperContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponentContext();
        inject();
    }
}
