package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import al.f_2;

import analytics.ActorPresenter;

import cl.c_2;
import cl.d_2;
import cl.e_2;

import presenter.PresenterFragment;

/**
 * Injects {@link UserProviderFragment} through its Hilt component when attached.
 */
public abstract class GenericHiltFragmentBase<T extends ActorPresenter> extends PresenterFragment<T> implements c_2 {
    /**
     * Generic over the presenter type, but inject always casts this to UserProviderFragment.
     */
    private ContextWrapper contextWrapper;
    private boolean injected;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean fragmentInjected = false;

    /**
     * Runs once; the wrapper and flag from the first base context are kept afterwards.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.injected = wk.a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking; volatile makes a manager created on one thread visible to others.
     */
    public final f_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * Guarded so the two onAttach overloads inject only once.
     */
    protected void inject() {
        if (!fragmentInjected) {
            fragmentInjected = true;
            ((FragmentInjector) v0()).injectFragment((UserProviderFragment) e_2.a(this));
        }
    }

    /**
     * Null while there is no base context and the flag is still false; otherwise the lazily built
     * wrapper.
     */
    public Context getContext() {
        if (super.getContext() == null && !this.injected) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The wrapper is built before inject runs.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        inject();
    }

    /**
     * Inflation uses a clone of the inflater bound to the context from f_2.c.
     */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                f_2.c(inflater, this)
        );
    }

    public final Object v0() {
        return this.getComponentManager().v0();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Holds on first attach, with no wrapper yet, or when f_2.d of the wrapper is this
        // activity; otherwise the message reports a retained fragment.
        d_2.c(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        inject();
    }
}
