/*
 * Abstract base fragment that injects a PregnancyByWeekFragment through Hilt. Both onAttach
 * overloads build the component context with ensureContextWrapper and then call injectFragment.
 * The injected flag lets only the first attach inject. The component manager is created lazily
 * under lock and backs generatedComponent(), while getContext() and onGetLayoutInflater hand out
 * contexts wrapped by FragmentComponentManager. The subclass must be a PregnancyByWeekFragment, or
 * the cast in injectFragment throws ClassCastException.
 */
package com.dordevan.pregnancybyweek.ui;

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

public abstract class InjectablePregnancyByWeekFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on first attach and never reset; onAttach(Activity) compares its activity against the
     * one found from this wrapper.
     */
    private ContextWrapper componentContext;
    /**
     * Taken from FragmentGetContextFix when the wrapper is built. When true, getContext() keeps
     * returning the wrapper even after super.getContext() turns null.
     */
    private boolean contextRequired = false;
    /**
     * Volatile so the unlocked first read in componentManager() sees a fully constructed manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    /**
     * Uses super.getContext() instead of getContext(), because the override calls back into this
     * method and would recurse while componentContext is null.
     */
    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextRequired = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // Re-checked under the lock so two threads that both saw null don't each create a
                // manager.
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

    protected void injectFragment() {
        // The flag is set before injecting, so a second onAttach call skips injection.
        if (!injected) {
            injected = true;
            ((PregnancyByWeekFragmentInjector) this.generatedComponent()).injectPregnancyByWeekFragment((PregnancyByWeekFragment) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public Context getContext() {
        // Example: before any attach, contextRequired is false and super.getContext() is null, so
        // this returns null. After a detach with contextRequired true, it returns the wrapper
        // built earlier.
        if (super.getContext() == null && !contextRequired) {
            return null;
        }

        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to DefaultViewModelFactories.getFragmentFactory and returns
        // the factory built for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first, so super.getContext() is set when ensureContextWrapper builds
        // the wrapper.
        super.onAttach(context);
        // ensureContextWrapper and injectFragment each act only once, so calling them from both
        // onAttach overloads still yields one wrapper and one injection.
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the context from FragmentComponentManager.createContextWrapper instead of the
        // inflater's own context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // The check passes on the first attach, when no wrapper exists yet, or when FragmentComponentManager.findActivity of the
        // existing wrapper is this same activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        // Runs after the check, so on a first attach the check sees a null wrapper. A repeat
        // attach with the same activity leaves the wrapper as it is.
        ensureContextWrapper();

        injectFragment();
    }
}
