/*
 * Wires Hilt injection into a Compose fragment: each attach callback first builds the wrapped
 * context, then injects once through the generated component, cast to LogPageFragmentComponent.
 * The component manager is created lazily under a lock and shared by generatedComponent and
 * injection. getContext and onGetLayoutInflater hand out Hilt's wrapped contexts so lookups see
 * the fragment's component, and the default view model factory is routed through
 * HiltViewModelFactories.
 */
package com.dordevan.dlp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.viewmodel.factory.HiltViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Fragment base that owns a lazily built FragmentComponentManager, a wrapped context and one-time field
 * injection for NewLogPageFragment.
 */
public abstract class NewLogPageFragmentBase
extends com.britezo.ovia.ui.fragment.BaseComposeFragment
implements GeneratedComponentManager<Object> {
    private ContextWrapper baseContext;
    /**
     * True when FragmentGetContextFix is disabled; getContext then keeps returning the stored
     * wrapper even after the host context becomes null.
     */
    private boolean contextInitialized;
    /**
     * volatile so the unlocked first check in componentManager sees a fully built instance.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public NewLogPageFragmentBase() {
        this.contextInitialized = false;
    }

    /**
     * Builds the wrapper only on the first call; later calls keep it even if the host context
     * changes, which onAttach(Activity) checks for.
     */
    private void initContextOnce() {
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                // Second null check inside the lock stops two threads that both passed the first
                // check from each creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses may override this to supply another manager; componentManager calls it only while
     * the field is null.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    // Hands out the wrapped context instead of the host's own context.
    @Override
    public Context getContext() {
        // With the fix enabled and no host context, returns null rather than building or returning
        // a wrapper.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        this.initContextOnce();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectInternal() {
        // The flag makes injection run once, although both onAttach overloads call this method.
        if (!this.injected) {
            this.injected = true;
            ((LogPageFragmentComponent)this.generatedComponent()).injectLogPageFragment((NewLogPageFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        boolean bool = true;
        // The state check fails if a wrapper already exists for a different activity, meaning the
        // fragment was attached to a second host.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            bool = false;
        }
        Preconditions.checkState(bool, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextOnce();
        this.injectInternal();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContextOnce();
        this.injectInternal();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a Hilt context wrapper so inflated views resolve against this
        // fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
