/*
 * Abstract DialogFragment base that supplies a Hilt-aware context and injects
 * BabySizeDialogFragment through FragmentInjector. On attach it builds a context wrapper once,
 * then runs injectIfNeeded, which casts the lazily created component and injects a single time.
 * getContext and the layout inflater both hand out wrappers tied to this fragment. The view-model
 * factory is wrapped by HiltViewModelFactories.
 */
package com.dordevan.pregnancy.ui.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;
import androidx.fragment.app.DialogFragment;

public abstract class HiltFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Created once and reused; it also ties this fragment to its first host activity for the check
     * in onAttach(Activity).
     */
    private ContextWrapper contextWrapper;

    /**
     * Set from FragmentGetContextFix. When true, getContext still returns the wrapper after
     * super.getContext() has become null.
     */
    private boolean contextInjected = false;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    HiltFragmentBase() {}

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Uses super.getContext() rather than the overridden getContext(), which would call
            // back into this method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component does not implement FragmentInjector.
            FragmentInjector fragmentInjector = ((FragmentInjector) generatedComponent());
            fragmentInjector.injectFragment(UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public Context getContext() {
        // With no host and the fix flag not set, returns null instead of a stale wrapper.
        if (super.getContext() == null && !contextInjected)
            return null;
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper context, so views inflated by this fragment can
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // androidx Fragment.onAttach(Context) calls this overload when a host activity exists, so
        // injection can run here first. The guarded calls in the other overload then do nothing,
        // and checkState throws IllegalStateException if an existing wrapper belongs to a
        // different activity.
        Preconditions.checkState((this.contextWrapper == null ||
                FragmentComponentManager.findActivity(contextWrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
            ensureContextWrapper();
            injectIfNeeded();
    }
}
