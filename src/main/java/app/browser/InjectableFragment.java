package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import managers.ComponentManager2;

import app.viewmodel.factory.HiltViewModelFactories;

import components.GeneratedComponentOwner;
import components.Preconditions;
import components.UnsafeCasts;

import com.britezo.ovia.ui.fragment.BaseFragment;

import contexts.ContextUtils;

public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentOwner {

    private ContextWrapper contextWrapper;
    private boolean contextFallbackDisabled = false;

    /**
     * volatile makes the double-checked locking below publish a fully built manager to other
     * threads.
     */
    private volatile ComponentManager2 componentManager;

    private final Object componentLock = new Object();

    /**
     * Both onAttach overloads call inject, so this flag ensures members are injected only once.
     */
    private boolean injectionDone = false;

    private void initContext() {
        if (contextWrapper == null) {
            // Created once. Later attaches keep this wrapper, which is why onAttach(Activity)
            // checks it against the new activity.
            contextWrapper = ComponentManager2.create(super.getContext(), this);
            contextFallbackDisabled = ContextUtils.isFallbackDisabled(super.getContext());
        }
    }

    public final ComponentManager2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ComponentManager2 createComponentManager() {
        return new ComponentManager2(this);
    }

    protected void inject() {
        if (!injectionDone) {
            injectionDone = true;
            // The generated component must implement Injector. Injector accepts a WebViewFragment,
            // so subclasses are expected to be one.
            Injector injector = (Injector) generatedComponent();
            injector.inject(UnsafeCasts.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless fallback was disabled on the base context. The flag
        // is only set in initContext, so before the first attach it is false.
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
        // Inflated views receive the component-aware context rather than the plain host context.
        return composable.cloneInContext(ComponentManager2.createInflaterContext(composable, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A retained fragment reattached to a different activity would still hold the old wrapper,
        // so this fails fast instead.
        Preconditions.checkState(wrapper == null || ComponentManager2.getActivityFromContext(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
