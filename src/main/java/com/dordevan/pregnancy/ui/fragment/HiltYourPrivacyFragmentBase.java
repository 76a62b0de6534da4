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

import com.britezo.ovia.ui.fragment.YourPrivacyFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Base Hilt-enabled Fragment for PregYourPrivacyFragment.
 * <p>
 * Performs dependency injection through {@code PregYourPrivacyInjector}, and
 * ensures that the injected fragment uses a Hilt-aware context.
 */
public abstract class HiltYourPrivacyFragmentBase extends YourPrivacyFragment {

    private ContextWrapper contextWrapper;
    /**
     * True when the host context was already a Hilt context. It lets getContext keep the wrapper
     * after the host context is gone.
     */
    private boolean contextInjected = false;

    // Prevents multiple injections
    private boolean injected2 = false;

    /**
     * Built once from the first host context. Later attaches reuse it, and the check in
     * onAttach(Activity) relies on that.
     */
    private void initComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Performs injection into {@link PregYourPrivacyFragment} via the
     * {@code PregYourPrivacyInjector} interface.
     */
    @Override
    protected void inject() {
        // Reached from both onAttach overloads. The flag is set first, so injection runs once and
        // a failure is not retried.
        if (!injected2) {
            injected2 = true;
            // This base does not implement GeneratedComponentManager, so the cast works only when
            // the runtime subclass does.
            GeneratedComponentManager componentOwner = UnsafeCasts.unsafeCast(this);
            PregYourPrivacyInjector injector =
                    (PregYourPrivacyInjector) componentOwner.generatedComponent();
            injector.injectPregYourPrivacy(UnsafeCasts.unsafeCast(this));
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
        initComponentContext();
        return contextWrapper;
    }

    /**
     * Called when Fragment is attached. Initializes injection.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    /**
     * Inflates layout using a Hilt-enabled context.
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
        initComponentContext();
        inject();
    }
}
