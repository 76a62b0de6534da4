/*
 * Hilt base for the pregnancy timeline fragment, layered on TimelineFragment. Attaching builds a
 * wrapper around the host context and then injects a PregnancyTimelineInjector's dependencies a
 * single time. The component comes from a FragmentComponentManager created on demand under a lock
 * and kept for the fragment's life. getContext and onGetLayoutInflater hand out wrappers tied to
 * this fragment, so inflated views and context lookups reach its component.
 */
package com.dordevan.pregnancy.ui.fragment.timeline;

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

import com.britezo.ovia.timeline.ui.TimelineFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * A fragment that can be injected with Hilt.
 */
public abstract class TimelineHiltFragmentBase extends TimelineFragment implements GeneratedComponentManagerHolder {

    /**
     * Set once from the first host context and reused afterwards; the activity check in
     * onAttach(Activity) looks at it.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    /**
     * When true, getContext returns the wrapper even after the host context has become null.
     */
    private boolean disableGetContext = false;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    private void initializeComponentContext() {
        // Guarded by the null check, so both the wrapper and the flag reflect only the first
        // context seen.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The flag is set first, so an exception during injection is not retried. Both casts throw
     * unless generatedComponent() gives a PregnancyTimelineInjector and this resolves to a
     * PregnancyTimelineFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            PregnancyTimelineInjector injector = (PregnancyTimelineInjector) generatedComponent();
            PregnancyTimelineFragment uncheckedFragment = (PregnancyTimelineFragment) UnsafeCasts.unsafeCast(this);
            injector.injectFragment(uncheckedFragment);
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the flag unset, this returns null instead of building a wrapper
        // from a null context.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the inherited factory to DefaultViewModelFactories, which returns the factory used
        // for this fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Calls super first so super.getContext() is available when the wrapper is created.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper of the original, so inflation resolves against
        // this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Any caller triggers creation of the manager on first use through componentManager().
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // The volatile read skips the lock once the manager exists; the second check inside the
        // lock keeps concurrent first calls from making two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this; it runs at most once per instance, from componentManager().
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be re-attached to a different activity
        boolean sameActivity = true;
        // On the first attach there is no wrapper yet, so the check passes.
        if (componentContext != null) {
            sameActivity = FragmentComponentManager.findActivity(componentContext) == activity;
        }
        Preconditions.checkState(
                sameActivity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
