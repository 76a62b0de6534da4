/*
 * Wraps this fragment's context and injects StartWeekOnFragment's members through Dagger Hilt's
 * FragmentComponentManager. On either onAttach overload, initContextIfNeeded builds a context
 * wrapper from the inherited context. injectIfNeeded then casts generatedComponent() to
 * StartWeekOnFragmentInjector and injects, once per instance. The component manager is created
 * lazily under a lock and shared by every generatedComponent() call. getContext and
 * onGetLayoutInflater hand out wrapped contexts, and the default ViewModel factory is routed
 * through DefaultViewModelFactories.
 */
package com.britezo.ovia.ui.fragment.settings.startweekon;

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

/**
 * Base for StartWeekOnFragment. Members are injected once, on the first attach, through the
 * component returned by generatedComponent().
 */
public abstract class Hilt_StartWeekOnFragment extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;

    /**
     * Holds whether FragmentGetContextFix is disabled for the attached context; getContext reads
     * it to decide whether a detached fragment returns null.
     */
    private boolean contextChecked = false;;

    /**
     * volatile so the unlocked null check in componentManager() never sees a half-built manager
     * from another thread.
     */
    private volatile FragmentComponentManager componentManager;;

    private final Object componentLock = new Object();;

    /**
     * Shared by both onAttach overloads, so a second attach call does not inject again.
     */
    private boolean injected = false;;

    private void initContextIfNeeded() {
        // The wrapper is built only once; later attaches reuse it, which is why onAttach(Activity)
        // checks that the activity has not changed.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the common path skips the lock, and the second check stops two
        // threads from each creating a manager.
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
            // The flag is set before inject runs, so a failing or re-entrant inject is not
            // attempted a second time.
            injected = true;
            ((StartWeekOnFragmentInjector) generatedComponent()).inject(((StartWeekOnFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
    @Override()
    public Context getContext() {
        // With no inherited context and the fix not disabled, this returns null rather than
        // wrapping a null context.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        initContextIfNeeded();
        return contextWrapper;
    }
    @Override()
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    @Override()
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectIfNeeded();
    }
    @Override()
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so that inflated views get the context from FragmentComponentManager.createContextWrapper rather than the
        // plain inherited one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    @Override()
    public final java.lang.Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    @Override()
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Re-attaching is allowed only to the activity behind the existing wrapper; a different
        // activity fails this check with the given message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectIfNeeded();
    }
}
