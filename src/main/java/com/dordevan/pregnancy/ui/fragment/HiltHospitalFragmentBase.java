package com.dordevan.pregnancy.ui.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Base Hilt-enabled Fragment for Doctor Provider screens.
 * <p>
 * It injects dependencies into {@link HospitalFragment} via
 * {@code DoctorProviderInjector}.
 */
public abstract class HiltHospitalFragmentBase extends BaseDoctorProviderFragment {

    // Wrapper context handed out by getContext().
    private ContextWrapper contextWrapper;
    /**
     * True when the host context was already a Hilt context. It lets getContext return the wrapper
     * once the host context is gone.
     */
    private boolean contextInjected = false;

    // Prevents multiple injections
    private boolean injected = false;

    // Ensures the Hilt context wrapper is created once.
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Performs injection into the specific DoctorProvider fragment.
     */
    @Override
    protected void inject() {
        // Reached from both onAttach overloads. The flag is set first, so injection runs once and
        // a failure is not retried.
        if (!injected) {
            injected = true;
            // This base does not implement GeneratedComponentManager, so the cast works only when
            // the runtime subclass does.
            GeneratedComponentManager componentOwner = UnsafeCasts.unsafeCast(this);
            DoctorProviderInjector injector =
                    (DoctorProviderInjector) componentOwner.generatedComponent();
            injector.injectDoctorProvider(UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns the Hilt-aware context wrapper.
     */
    @Override
    public Context getContext() {
        // With no host context and no Hilt host, this returns null instead of building a wrapper
        // from null.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Called when the fragment is attached. Initializes injection for injectables.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    /**
     * Inflates the layout in a Hilt-enabled context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get the wrapped context, so they can reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Checks that an existing context wrapper belongs to the attached activity, then injects.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        ensureContextWrapper();
        inject();
    }
}
