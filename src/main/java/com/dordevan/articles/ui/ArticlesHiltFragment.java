package com.dordevan.articles.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * inject casts UnsafeCasts.unsafeCast(this) to ArticlesFragment; any other subclass throws ClassCastException
 * on its first attach.
 */
public abstract class ArticlesHiltFragment extends BaseComposeFragment
    implements GeneratedComponentManagerHolder{
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private boolean contextReady = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Wrapper is created once; later attaches keep it, and onAttach(Activity) checks it belongs to
     * the new activity.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking; without volatile another thread could see a partly built
        // manager.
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

    // Injects this fragment's members once through the generated component.
    protected void inject() {
        if (!injected) {
            // Marked before the call, so injection runs at most once per instance, even when it
            // throws.
            injected = true;
            ((ArticlesFragmentInjector) generatedComponent()).injectArticlesFragment((ArticlesFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Gives null only while detached and before contextReady was set; otherwise creates the
        // wrapper if missing and returns it.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called when the Fragment is attached to a Context. This is where Fragment injection
     * happens, when the Fragment gets access to the Context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the context from FragmentComponentManager.createContextWrapper rather than the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }



    /**
     * Called when the Fragment is attached to an Activity. This is where Fragment injection
     * happens, when the Fragment gets access to the Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before initializeComponentContext, so only a wrapper from an earlier attach is
        // compared.
        ContextWrapper wrapperContext = componentContext;

        // An already wrapped context must belong to the same activity.
        Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeComponentContext();
        inject();
    }
}
