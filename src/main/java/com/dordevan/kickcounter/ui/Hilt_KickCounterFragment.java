/*
 * Hilt base for KickCounterFragment: on attach it wraps the fragment's context through
 * FragmentComponentManager and injects the fragment once through the KickCounterFragmentInjector
 * view of the generated component. The component manager is created lazily under double-checked
 * locking and supplies generatedComponent. getContext and the layout inflater both hand out
 * component-aware wrappers, and view models come from a factory routed through
 * DefaultViewModelFactories. Each onAttach overload calls super first, so super.getContext() is
 * set before the wrapper is built, and only then injects.
 */
package com.dordevan.kickcounter.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_KickCounterFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /**
     * Built once on the first attach or getContext and then kept; onAttach(Activity) compares its
     * activity with the one passed to later attaches.
     */
    private ContextWrapper baseContext;
    /**
     * Read from FragmentGetContextFix together with the wrapper; when true, getContext returns the
     * wrapper even after super.getContext() turns null.
     */
    private boolean disableGetContext;
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully published manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock;
    /**
     * Set before the injector call, so when both onAttach overloads run for one attach, only the
     * first one injects.
     */
    private boolean injected;

    public Hilt_KickCounterFragment() {
        componentManagerLock = new Object();
        disableGetContext = false;
        injected = false;
    }

    private void initializeComponentContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    // Injects the fragment once, through the generated injector interface.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((KickCounterFragmentInjector) generatedComponent()).injectKickCounterFragment((KickCounterFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // A detached fragment whose fix is not disabled gets null instead of the wrapper.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to DefaultViewModelFactories, which returns the factory
        // this fragment uses.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        boolean attachedToSameActivity = true;
        if (baseContext != null && FragmentComponentManager.findActivity(baseContext) != activity) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
