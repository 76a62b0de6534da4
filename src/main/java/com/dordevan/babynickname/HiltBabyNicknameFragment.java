package com.dordevan.babynickname;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import cl.c_2;

import com.britezo.ovia.ui.fragment.BaseOviaFragment;

import wk.a_2;

/** Hilt base class that injects {@link BabyNicknameFragment} when it is attached. */
public abstract class HiltBabyNicknameFragment extends BaseOviaFragment implements c_2 {

    // Context wrapper handed out by getContext(), created once the fragment is attached.
    private ContextWrapper contextWrapper;
    /**
     * Volatile so a thread that skips the lock in getComponentManager sees a fully built manager,
     * never a partly initialised one.
     */
    private volatile al.f_2 generatedComponentManager;

    // Synchronization primitive protecting componentManager initialization.
    private final Object componentManagerLock = new Object();

    private boolean injected = false;
    private boolean disableGetContextFix = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = al.f_2.b(super.getContext(), this);
            // Read once, together with the wrapper; later getContext calls reuse this value.
            disableGetContextFix = a_2.a(super.getContext());
        }
    }

    public final al.f_2 getComponentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so two threads racing past the first check create
                // only one manager.
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    protected al.f_2 createComponentManager() {
        return new al.f_2(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before the call so the other onAttach overload, run during the same attach,
            // finds it true and does not inject twice.
            injected = true;
            ((BabyNicknameFragmentInjector) v0()).injectFragment((BabyNicknameFragment) cl.e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // With the flag false, a detached fragment reports null instead of handing out the wrapper
        // kept from its last attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment must not be re-attached to a different activity.
        cl.d_2.c(
                contextWrapper == null || al.f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        // After super.onAttach, so super.getContext() is the host when the wrapper is built, and
        // before inject.
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the parent inflater's settings but inflates views against the context
        // passed here.
        return inflater.cloneInContext(
                al.f_2.c(inflater, this));
    }

    @Override
    public final Object v0() {
        return getComponentManager().v0();
    }
}
