/*
 * Hilt base for ConversationFragment: on attach it wraps the host context with
 * FragmentComponentManager and injects members through the generated component, which must
 * implement ConversationFragmentInjector. One component manager is created lazily under a lock and
 * shared by inject() and generatedComponent(). getContext() and onGetLayoutInflater hand out
 * manager-built wrappers instead of the raw context, and view models come from a factory wrapping
 * the superclass one.
 */
package com.dordevan.coaching.ui.conversation;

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
 * Subclasses must be ConversationFragment instances, or the cast in inject() throws
 * ClassCastException.
 */
public abstract class ConversationFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    // Context wrapper created by the component manager.
    private ContextWrapper hiltContextWrapper;

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Keeps inject() from running twice when both onAttach overloads run.
     */
    private boolean injected = false;

    /**
     * Builds the wrapper only once; later attaches keep the first wrapper and the flag computed
     * with it.
     */
    private void initContextWrapper() {
        if (hiltContextWrapper == null) {
            hiltContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // True only when the getContext fix is disabled, which lets getContext() keep
            // returning the wrapper after the fragment detaches.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private boolean contextInjected = false;
    /**
     * Returns the component manager for this fragment, creating it if necessary.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ConversationFragmentInjector) generatedComponent()).injectConversationFragment((ConversationFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: before attach the raw context is null and the flag is still false, so null is
        // returned; after detach with the fix disabled the flag is true and the old wrapper is
        // returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }

        initContextWrapper();
        return hiltContextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before inject(), so getContext() already returns it while injection
        // runs.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The returned inflater uses a fresh wrapper built from this inflater, not
        // hiltContextWrapper.
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Clone the inflater into the context provided by the component manager.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    // Returns the generated component held by the component manager.
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach to a different activity fails this check; a first attach, or one to the
        // same activity, passes.
        Preconditions.checkState(
                hiltContextWrapper == null
                        || FragmentComponentManager.findActivity(hiltContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
