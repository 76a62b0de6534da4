package app.article.list;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

abstract class InjectableFragment extends ArticleListFragment implements
        cl.c_2 {
    private ContextWrapper contextWrapper;
    private boolean contextReady = false;
    /**
     * Volatile, so a manager created by one thread is fully visible to others reading without the
     * lock.
     */
    private volatile al.f_2 componentManagerField;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        // Built on first use; later calls and attaches reuse the same wrapper.
        if (contextWrapper == null) {
            contextWrapper = al.f_2.b(super.getContext(), this);
            contextReady = wk.a_2.a(super.getContext());
        }
    }

    public final al.f_2 componentManager() {
        // Double-checked locking: the second check inside the lock ensures the manager is created
        // at most once.
        if (componentManagerField == null) {
            synchronized (componentLock) {
                if (componentManagerField == null) {
                    componentManagerField = createComponentManager();
                }
            }
        }
        return componentManagerField;
    }

    protected al.f_2 createComponentManager() {
        return new al.f_2(this);
    }

    @Override
    public final Object v0() {
        return componentManager().v0();
    }

    protected void inject() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            CategoryFragmentComponent fragmentComponent = (CategoryFragmentComponent) v0();
            fragmentComponent.injectFragment((ArticlesByCategoryFragment) cl.e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while there is no underlying context and contextReady is false; otherwise
        // it returns the cached wrapper.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
        // A later attach must bring the same activity, because the wrapper is created once and
        // never rebuilt.
        ContextWrapper wrapper = contextWrapper;
        cl.d_2.c(wrapper == null || al.f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the context from al.f_2.c instead of the host's.
        return onGetLayoutInflater.cloneInContext(al.f_2.c(onGetLayoutInflater, this));
    }
}
