/*
 * Fragment base that sets up Hilt injection without relying on generated code. The component
 * manager is created lazily under double-checked locking. getContext and the layout inflater hand
 * out context wrappers tied to this fragment, so injected lookups resolve against the fragment
 * component. Either onAttach overload wraps the context and then injects fields once through
 * Injector. The default ViewModel factory is delegated to Hilt.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    /**
     * Is set from the Hilt flag when the wrapper is made; it decides whether getContext may return
     * a wrapper while the fragment is detached.
     */
    private boolean contextFallbackDisabled = false;

    /**
     * Is volatile so that the lock-free first check in getComponentManager sees a manager that
     * another thread has fully built.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards against a second injection, because the fragment can pass through onAttach more than
     * once.
     */
    private boolean injectionDone = false;

    /**
     * Creates the wrapper only once; later calls keep the first wrapper and the first flag value.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFallbackDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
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

    protected void inject() {
        if (!injectionDone) {
            injectionDone = true;
            // Casts the generated component to Injector and passes this fragment as a
            // WebViewFragment, the only type Injector accepts, so a subclass of another type fails
            // at this cast.
            Injector injector = (Injector) generatedComponent();
            injector.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While the fragment is detached, this returns null unless the fallback flag is disabled;
        // in that case the stored wrapper is returned even when detached.
        if (super.getContext() == null && !contextFallbackDisabled) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater composable = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater into a context wrapped for this fragment, so views inflated here can
        // reach the fragment's component.
        return composable.cloneInContext(FragmentComponentManager.createContextWrapper(composable, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails if a later attach brings a different activity than the one inside the existing
        // wrapper, because the wrapper and the injected fields would then belong to the old
        // activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
