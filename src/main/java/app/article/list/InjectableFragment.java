/*
 * Hilt base for the category fragment: it wraps the host context in a component-aware
 * ContextWrapper, lazily builds one FragmentComponentManager under double-checked locking, and
 * injects the fragment once through CategoryFragmentComponent on attach. getContext returns that
 * wrapper instead of the raw context, and layout inflation uses a cloned inflater wrapped the same
 * way. The default ViewModel factory is routed through Hilt's fragment factory.
 */
package app.article.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableFragment extends ArticleListFragment implements
        GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    /**
     * Holds the library's getContext-fix flag; when true, getContext keeps returning the wrapper
     * even when the fragment's own context is null.
     */
    private boolean contextReady = false;
    /**
     * Volatile so the unlocked first read in componentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManagerField;
    private final Object componentLock = new Object();
    /**
     * Makes injection happen once even though both onAttach overloads call inject.
     */
    private boolean injected = false;

    private void initContextWrapper() {
        // Built once; later calls reuse the first wrapper.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManagerField == null) {
            synchronized (componentLock) {
                // The second check inside the lock stops two threads from each creating a manager.
                if (componentManagerField == null) {
                    componentManagerField = createComponentManager();
                }
            }
        }
        return componentManagerField;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The component's injector takes ArticlesByCategoryFragment, so this instance is cast
            // to that type.
            CategoryFragmentComponent fragmentComponent = (CategoryFragmentComponent) generatedComponent();
            fragmentComponent.injectFragment((ArticlesByCategoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach this returns null unless the flag set contextReady.
        if (super.getContext() == null && !contextReady) {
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
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A second attach must resolve to the same activity as the existing wrapper.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the context from FragmentComponentManager.createContextWrapper instead of the host's.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
