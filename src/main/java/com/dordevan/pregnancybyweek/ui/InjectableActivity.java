/*
 * Abstract base activity that injects an InTheWombViewerActivity through Hilt. The constructor
 * registers a context-available listener, and that listener calls inject(). The component manager
 * is created lazily and shared by generatedComponent() and initViewModels(). onCreate fetches the
 * SavedStateHandleHolder after super.onCreate, and onDestroy clears it. The concrete subclass must
 * be an InTheWombViewerActivity, or the cast in inject() throws ClassCastException.
 */
package com.dordevan.pregnancybyweek.ui;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.activity.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Written once under componentLock; volatile so the unlocked first read in componentManager()
     * sees a fully built object.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Stays null until initViewModels runs in onCreate, which is why onDestroy checks for null.
     */
    private SavedStateHandleHolder viewModelHolder;
    /**
     * Makes inject() a one-time step even if the context callback fires more than once.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it. The listener is registered
     * here so it exists before the activity receives a context.
     */
    InjectableActivity() {
        registerContextListener();
    }

    private void initViewModels() {
        viewModelHolder = componentManager().getSavedStateHandleHolder();
        // Only an invalid holder is given the activity's default creation extras; a valid holder
        // keeps its own.
        if (viewModelHolder.isInvalid()) {
            viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    // Injects the activity's dependencies only once.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((InTheWombViewerActivityInjector) this.generatedComponent()).injectActivity((InTheWombViewerActivity) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to DefaultViewModelFactories.getActivityFactory and
        // returns the factory built from it for this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewModels reads getDefaultViewModelCreationExtras, so it runs after super.onCreate
        // rather than before.
        initViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable hook: whatever manager it returns backs generatedComponent() and so the injector
     * cast in inject().
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
