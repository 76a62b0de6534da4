/*
 * Gives BabyNamesIntroFragment a Hilt context wrapper and runs its member injection once per
 * instance. Attaching builds the wrapper from the host context, then inject() casts the lazily
 * created fragment component to BabyNamesIntroFragmentInjector and calls injectPage with the
 * subclass. getContext returns the stored wrapper, and the layout inflater and ViewModel factory
 * are also routed through Hilt for this fragment.
 */
package com.dordevan.ralrimex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;

/** Hilt base class that injects {@link BabyNamesIntroFragment} when it is attached. */
public abstract class HiltBabyNamesIntroFragment extends BaseBabyNamesFragment implements GeneratedComponentManagerHolder {

    // Context wrapper handed out by getContext(), created once the fragment is attached.
    private ContextWrapper contextWrapper;
    /**
     * Created lazily by componentManager(); volatile so a thread passing the unlocked null check
     * sees a fully built manager.
     */
    private volatile FragmentComponentManager generatedComponentManager;

    // Synchronization primitive protecting componentManager initialization.
    private final Object componentManagerLock = new Object();

    /**
     * Set before the injector call, so a second onAttach, through either overload, skips
     * injection.
     */
    private boolean injected = false;
    /**
     * Read from the host context together with the wrapper; while false, getContext gives null
     * whenever the base fragment has no context.
     */
    private boolean disableGetContextFix = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock stops two racing threads from each creating a
                // manager.
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Both casts throw ClassCastException unless the component implements
     * BabyNamesIntroFragmentInjector and this object is a BabyNamesIntroFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BabyNamesIntroFragmentInjector) generatedComponent()).injectPage((BabyNamesIntroFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // The flag only turns true inside initContextWrapper, so with the base context null and
        // the flag true, the existing wrapper is returned rather than null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment must not be re-attached to a different activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        // Built after super.onAttach so super.getContext() already gives the new host; inject runs
        // last, once the wrapper is ready.
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone get a Hilt wrapper around the inflater's context, tied
        // to this fragment.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
