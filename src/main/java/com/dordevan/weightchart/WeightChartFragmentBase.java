/*
 * Base fragment that wires WeightChartFragment into Hilt: it lazily builds one
 * FragmentComponentManager, wraps the host context, and injects the fragment once on attach. Both
 * onAttach overloads run injectContext and then injectFragment. injectFragment calls
 * generatedComponent, which creates the manager on first use, casts the component to
 * WeightChartFragmentInjector and passes this fragment to it. getContext and onGetLayoutInflater
 * hand out the component-aware wrapper, and the default ViewModel factory goes through Hilt's
 * fragment factory.
 */
package com.dordevan.weightchart;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.fragment.BaseOviaFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class WeightChartFragmentBase extends BaseOviaFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private ContextWrapper componentContext;
    /**
     * Copies FragmentGetContextFix.isFragmentGetContextFixDisabled when the wrapper is created;
     * when true, getContext keeps returning the wrapper even after super.getContext() becomes
     * null.
     */
    private boolean contextInjected = false;
    private final Object componentLock = new Object();
    /**
     * Guards injectFragment so injection runs at most once, even though both onAttach overloads
     * call it.
     */
    private boolean fragmentInjected = false;
    public WeightChartFragmentBase() {
        super();
    }
    private void injectContext() {
        // Builds the wrapper only once; later calls keep the first wrapper even if the host
        // context changes, and onAttach(Activity) checks against that.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // A second null check inside the lock stops two threads that both saw null from
                // each creating a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    /**
     * Overridable hook for the manager; the final getComponentManager calls it at most once per
     * fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    protected void injectFragment() {
        if (!fragmentInjected) {
            // The flag is set before inject runs, so if inject throws, later attaches do not
            // retry.
            fragmentInjected = true;
            // A ClassCastException here means the generated component does not implement
            // WeightChartFragmentInjector.
            WeightChartFragmentInjector injector = (WeightChartFragmentInjector) this.generatedComponent();
            WeightChartFragment castedFragment = UnsafeCasts.unsafeCast(this);
            injector.inject(castedFragment);
        }
    }
    @Override
    public Context getContext() {
        // Returns null only while there is no host context and the fix flag is off; otherwise it
        // returns the wrapper, building it first if needed. Example: with the flag true and
        // super.getContext() null after detach, the earlier wrapper is still returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            injectContext();
            return componentContext;
        }
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform default factory in Hilt's fragment factory for view models requested
        // without an explicit factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is set up before injection, so getContext already returns it when injected
        // members are assigned.
        injectContext();
        injectFragment();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a component-aware wrapper, so views this fragment inflates see
        // that context rather than the plain one.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Fails when a wrapper already exists for a different activity, because componentContext
        // is never rebuilt; a first attach, with the wrapper still null, always passes.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained."
        );
        injectContext();
        injectFragment();
    }
}
