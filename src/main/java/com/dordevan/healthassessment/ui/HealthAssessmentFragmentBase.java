/*
 * Hilt base class that injects dependencies into HealthAssessmentFragment. componentManager lazily
 * builds a single FragmentComponentManager behind a double-checked lock, and generatedComponent
 * delegates to it. Each onAttach overload wraps the host context through initContext and then
 * calls injectIfNeeded, which casts the component to HealthAssessmentFragmentComponent and injects
 * the subclass once. getContext and onGetLayoutInflater hand out contexts wrapped by
 * FragmentComponentManager, and the default view model factory is routed through Hilt's fragment
 * factory.
 */
package com.dordevan.healthassessment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** A generated base class to be extended by the @AndroidEntryPoint annotated class. */
public abstract class HealthAssessmentFragmentBase extends BaseComposeFragment implements GeneratedComponentManager<Object> {
    /**
     * Created on the first initContext call and never reset here; onAttach(Activity) checks it
     * against a later activity.
     */
    private ContextWrapper componentContext;

    /**
     * Volatile, so the unlocked first read in componentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManagerInstance;

    /**
     * Set when the context is wrapped; getContext uses it to decide whether to keep returning the
     * wrapper after the host context is gone.
     */
    private boolean contextInjected = false;

    private final Object componentLock = new Object();

    /**
     * Shared by both onAttach paths, so dependencies are injected only once per fragment object.
     */
    private boolean injectedOnce = false;

    private void initContext() {
        // Only the first call wraps the context, so a later attach keeps the original wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Generated component for {@link HealthAssessmentFragment}.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** Injects the fragment's dependencies the first time it is attached. */
    protected void injectIfNeeded() {
        if (!injectedOnce) {
            // Set before injecting, so a nested call made during injection does nothing.
            injectedOnce = true;
            ((HealthAssessmentFragmentComponent) generatedComponent())
                .injectHealthAssessmentFragment((HealthAssessmentFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Protected and non-final, so a subclass can supply its own manager; componentManager calls it
     * at most once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Lazily creates the component manager, guarded by a lock. */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the check is repeated under componentLock, so two racing threads
        // still create only one manager.
        if (componentManagerInstance == null) {
            Object localComponentLock = this.componentLock;
            synchronized (localComponentLock) {
                if (componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null; with contextInjected false this
        // returns null, and with true it returns the old wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories
            .getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super runs first, so super.getContext() is already set when initContext wraps it.
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
            FragmentComponentManager
                .createContextWrapper(
                    inflater,
                    this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A second attach must be to the same activity as the stored wrapper; otherwise the state
        // check fails.
        Preconditions
            .checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                    + "should not be retained.");
        initContext();
        injectIfNeeded();
    }
}
