package app.health;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import analytics.ActorPresenter;
import app.health2.BaseHealthFragment;
import cl.c_2;
import cl.d_2;
import cl.e_2;

/**
 * Fragment base that builds a component manager, wraps the host context and binds the view once on
 * first attach.
 */
public abstract class HiltBaseFragment<T extends ActorPresenter> extends BaseHealthFragment<T> implements c_2 {
    private ContextWrapper baseContext;
    private volatile al.f_2 componentManager;
    private boolean contextInjected = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextIfNeeded() {
        if (baseContext == null) {
            // The host context is wrapped once; later calls reuse baseContext.
            baseContext = al.f_2.b(super.getContext(), this);
            contextInjected = wk.a_2.a(super.getContext());
        }
    }

    public final al.f_2 getComponentManager() {
        // Double-checked locking: componentManager is volatile, so a manager built under the lock
        // is seen by other threads and only one is created.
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
     * Creates the component manager.
     * <p>
     * Override this method if a custom implementation is necessary.
     */
    protected al.f_2 createComponentManager() {
        return new al.f_2(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Set before binding so the second onAttach overload does not bind again.
            injected = true;
            PresenterContract pc = (PresenterContract) v0();
            pc.bindView((HealthAssessmentWelcomeFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // While there is no host context and contextInjected is false, null is returned instead of
        // building a wrapper around nothing.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextIfNeeded();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads run the same setup; the injected flag keeps binding to a single
        // time.
        super.onAttach(context);
        initContextIfNeeded();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with the context from al.f_2.c, so inflation uses that context
        // rather than the host's.
        return baseLayoutInflater.cloneInContext(al.f_2.c(baseLayoutInflater, this));
    }

    @Override
    public final Object v0() {
        return getComponentManager().v0();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must not be attached again to a different activity.
        d_2.c(baseContext == null || al.f_2.d(baseContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectIfNeeded();
    }
}
