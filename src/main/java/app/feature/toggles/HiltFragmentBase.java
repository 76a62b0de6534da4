/*
 * Gives the toggle fragment Hilt injection and a Hilt-wrapped context. On attach it builds a
 * context wrapper around the host context once and records the get-context fix flag. It then asks
 * the lazily created component for a ToggleInjector and injects this fragment once. getContext,
 * onGetLayoutInflater and the view-model factory all route through Hilt, so views and view models
 * get dependencies from this fragment's component. onAttach(Activity) rejects attaching to a
 * different activity than the one the wrapper was built for.
 */
package app.feature.toggles;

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
 * Injects {@link FeatureToggleFragment} through its Hilt component when attached.
 */
public abstract class HiltFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /**
     * Built once by initContext and then reused by getContext and the attach check.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds the fix-disabled flag, despite the name. When true, getContext keeps returning the
     * wrapper even after the host context is gone.
     */
    private boolean injected;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject so the component injects the fragment only once, even though both onAttach
     * overloads call it.
     */
    private boolean fragmentInjected = false;

    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only while the wrapper is first built, so the value stays fixed for this
            // fragment afterwards.
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Second null check inside the lock stops two threads from each creating a
                    // manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    protected void inject() {
        if (!fragmentInjected) {
            // Set before injecting, so a nested or repeated call does not inject twice.
            fragmentInjected = true;
            ((ToggleInjector) generatedComponent())
                    .injectToggle((FeatureToggleFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public Context getContext() {
        // Returns null only when the host context is gone and the fix is not disabled; otherwise
        // it builds the wrapper if needed and returns it.
        if (super.getContext() == null && !this.injected) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt view models can be created with this fragment's
        // dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach so the host context that initContext wraps is in place, and
        // before inject so the wrapper exists first.
        this.initContext();
        inject();
    }

    /**
     * Views are inflated with a clone of the inflater bound to the context from FragmentComponentManager.createContextWrapper.
     */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this)
        );
    }

    /**
     * Goes through componentManager, so the first call here creates the manager.
     */
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initContext so the check sees the wrapper from an earlier attach, not
        // one built during this call.
        ContextWrapper wrapper = this.contextWrapper;
        // Holds on first attach, with no wrapper yet, or when FragmentComponentManager.findActivity of the wrapper is this same
        // activity; otherwise the message reports a retained fragment.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        inject();
    }
}
