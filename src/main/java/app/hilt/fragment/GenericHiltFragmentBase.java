/*
 * Gives the user provider list fragment Hilt injection and a Hilt-wrapped context, for any
 * presenter type T. On attach it wraps the host context once, notes the get-context fix flag, and
 * injects this fragment through a FragmentInjector from the lazily created component. Later calls
 * to getContext, the layout inflater and the view-model factory all go through Hilt. A second
 * attach must target the activity the wrapper was first built for.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import analytics.ActorPresenter;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import analytics.BaseListFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Injects {@link UserProviderFragment} through its Hilt component when attached.
 */
public abstract class GenericHiltFragmentBase<T extends ActorPresenter> extends BaseListFragment<T> implements GeneratedComponentManagerHolder {
    /**
     * Created on the first initContext call and reused for every later context request.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds whether the get-context fix is disabled. When true, getContext still returns the
     * wrapper after the host context is cleared.
     */
    private boolean injected;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes inject a one-time step even though both onAttach overloads call it.
     */
    private boolean fragmentInjected = false;

    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Evaluated together with the first wrapper, so it is never re-read for this fragment.
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so concurrent callers agree on one manager instance.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!fragmentInjected) {
            // Marked first, so any re-entry into inject finds the flag already set.
            fragmentInjected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((UserProviderFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public Context getContext() {
        // Null comes back only when detached with the fix not disabled. Any other case lazily
        // creates and returns the wrapper.
        if (super.getContext() == null && !this.injected) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default one so view models can receive injected
        // dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // After super.onAttach the host context exists for the wrapper; the wrapper is then ready
        // before injection runs.
        this.initContext();
        inject();
    }

    /**
     * Inflation uses a clone of the inflater bound to the context from FragmentComponentManager.createContextWrapper.
     */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this)
        );
    }

    /**
     * The first call creates the component manager as a side effect.
     */
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initContext runs, so a wrapper from a previous attach is what gets
        // compared.
        ContextWrapper wrapper = this.contextWrapper;
        // Holds on first attach, with no wrapper yet, or when FragmentComponentManager.findActivity of the wrapper is this
        // activity; otherwise the message reports a retained fragment.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        inject();
    }
}
