package com.dordevan.pregnancy.ui.fragment;

import components.ComponentManager2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import internal.GeneratedComponentOwner;
import internal.Preconditions;
import internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.YourPrivacyFragment;

import contexts.ContextUtils;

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
            contextWrapper = ComponentManager2.createContextWrapper(super.getContext(), this);
            contextInjected = ContextUtils.isHiltContext(super.getContext());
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
            // This base does not implement GeneratedComponentOwner, so the cast works only when
            // the runtime subclass does.
            GeneratedComponentOwner componentOwner = UnsafeCasts.unsafeCast(this);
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
        return inflater.cloneInContext(ComponentManager2.createLayoutInflater(inflater, this));
    }

    /**
     * Checks that an existing context wrapper belongs to the attached activity, then injects.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(
                contextWrapper == null || ComponentManager2.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        initComponentContext();
        inject();
    }
}
