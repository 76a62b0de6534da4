/*
 * Base fragment that owns a lazily created FragmentComponentManager and injects itself once when
 * attached. Either onAttach overload first builds a context wrapper around the host context. It
 * then casts the generated component to ComponentInjector and injects this fragment. getContext
 * and onGetLayoutInflater hand out wrapped contexts, and the default view-model factory is wrapped
 * through HiltViewModelFactories.
 */
package app.provider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseOviaFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class InjectableFragment extends BaseOviaFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper even after the base context is gone.
     */
    private boolean contextChecked = false;
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    private void ensureContext() {
        // Only the first call builds the wrapper and later calls reuse it, which is why
        // onAttach(Activity) checks that a new attach targets the same activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponent() {
        // The volatile field lets the unlocked read see a fully built manager, and the second
        // check inside the lock limits createComponentManager to one call.
        if (componentManager == null) {
            synchronized (lock) {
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
            // The flag is set before injecting, so attaching through both onAttach overloads still
            // injects only once.
            injected = true;
            ((ComponentInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach or after detach the base context is null, and null is returned then unless
        // the fix flag was recorded as true.
        if (super.getContext() == null && !contextChecked) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @SuppressLint({"MissingSuperCall", "deprecation"})
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the fragment is attached again to a different activity than the one its
        // wrapper was built for.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        ensureContext();
        injectIfNeeded();
    }


    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapper lets inflated views reach the fragment's component
        // through their context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

}
