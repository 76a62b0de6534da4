package com.dordevan.checklists;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Links the fragment to its component and injects fields once, on whichever attach happens first.
 */
public abstract class ChecklistFragmentBase<T extends eh.g_2> extends eh.f_2<T> implements cl.c_2 {

    private ContextWrapper componentContext;
    /**
     * Volatile so a manager created under the lock is seen fully built by other threads.
     */
    private volatile al.f_2 componentManager;
    private boolean disableGetContextFix = false;

    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initializeContext() {
        if (this.componentContext == null) {
            this.componentContext = al.f_2.b(super.getContext(), this);
            this.disableGetContextFix = wk.a_2.a(super.getContext());
        }
    }

    public final al.f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected al.f_2 createComponentManager() {
        return new al.f_2(this);
    }

    /**
     * Marking injected before the call keeps both onAttach paths to one injection. An exception
     * here is not retried.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ChecklistFragmentInjector) v0()).injectChecklistFragment((ChecklistFragment) cl.e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null once there is no host context, unless the flag read at initialization is
        // true.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeContext();
        return this.componentContext;
    }

    @Override // androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment use the cloned inflater's context.
        return result.cloneInContext(al.f_2.c(result, this));
    }

    @Override // cl.c_2
    public final Object v0() {
        return getComponentManager().v0();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeContext, so a wrapper from an earlier attach is what gets
        // compared. Null means first attach.
        ContextWrapper contextWrapper = this.componentContext;
        cl.d_2.c(contextWrapper == null || al.f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
