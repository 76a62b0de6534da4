/*
 * Connects a Compose-based settings fragment to Hilt dependency injection. Both onAttach overloads
 * wrap the host context through FragmentComponentManager and then call inject. inject fetches the
 * lazily built generated component, casts it to PushNotificationsFragmentInjector and injects this
 * instance as a PushNotificationsFragment. getContext and onGetLayoutInflater hand out the wrapped
 * context, and the default view model factory is routed through DefaultViewModelFactories, so
 * lookups made from this fragment go through the component.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PushNotificationsHiltFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper baseContext;
    private boolean disableGetContextFix;
    /**
     * componentManager builds this lazily with double-checked locking on componentLock; volatile
     * makes the published instance visible to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    public PushNotificationsHiltFragment() {
        this.disableGetContextFix = false;
        this.componentLock = new Object();
        this.injected = false;
    }

    private void initializeComponentContext() {
        // Only the first call wraps the context and reads the fix flag; later calls, including
        // repeat attaches, keep the existing wrapper and flag.
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (this.injected) {
            return;
        }
        // The flag is set before injecting, so a second onAttach or a reentrant call returns
        // early. The cast requires this object to be a PushNotificationsFragment.
        this.injected = true;
        ((PushNotificationsFragmentInjector) generatedComponent()).inject((PushNotificationsFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // When super.getContext() is null, this returns null unless the fix flag read on attach is
        // set. Otherwise it returns the cached wrapper, creating it on first use.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.baseContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // Rejects reattachment to a different activity: an existing wrapper must resolve to the
        // same activity passed here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
