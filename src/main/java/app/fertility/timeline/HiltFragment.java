/*
 * Sits between TimelineFragment and its subclasses to provide Hilt injection. It wraps the
 * fragment's context and layout inflater so they carry the fragment component, and builds a
 * FragmentComponentManager lazily under a lock. It injects the fragment through that component on
 * the first attach. Both onAttach overloads call initContext and then injectOnce, so whichever
 * runs first does the work and later calls leave the state unchanged.
 */
package app.fertility.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.timeline.ui.TimelineFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.viewmodel.factory.HiltViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Wraps the fragment's context and injects it as TimelineFragment exactly once, on the first
 * attach.
 */
public abstract class HiltFragment extends TimelineFragment implements GeneratedComponentManager<Object> {
    /**
     * Built once by initContext; getContext returns it in place of the raw context.
     */
    private ContextWrapper baseContext;
    /**
     * Holds the FragmentGetContextFix flag read when baseContext is created, not a readiness
     * state.
     */
    private boolean contextReady;
    /**
     * volatile so that the double-checked locking in getComponentManager hands other threads a
     * fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    private boolean injectionDone;

    public HiltFragment() {
        this.componentLock = new Object();
        this.injectionDone = false;
        this.contextReady = false;
    }

    private void initContext() {
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records the FragmentGetContextFix flag that getContext checks while the fragment has no
            // context.
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void injectOnce() {
        if (!this.injectionDone) {
            // The flag is set before inject runs, so a second attach cannot inject again. The cast
            // to the package's TimelineFragment is unchecked.
            this.injectionDone = true;
            ((FragmentInjector) this.generatedComponent()).inject((app.fertility.timeline.TimelineFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Without an attached context and with the flag false, this returns null instead of
        // wrapping a null context.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        }
        this.initContext();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the cloned inflater get a context that carries the fragment
        // component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            Object object = this.componentLock;
            synchronized (object) {
                // The second check inside the lock keeps two threads that both saw null from
                // creating two managers.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Called at most once, from getComponentManager; a subclass may override it to supply another
     * manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null baseContext means this is the first attach. Otherwise the existing wrapper must
        // lead back to this same activity, or checkState fails with the message below.
        boolean sameActivity = this.baseContext == null || FragmentComponentManager.findActivity(this.baseContext) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.injectOnce();
    }
}
