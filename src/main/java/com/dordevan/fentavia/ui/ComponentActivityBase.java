/*
 * Lazily builds one component manager per activity and uses it both to inject the activity once
 * its context is available and to fetch the saved-state holder for view models. The constructor
 * registers the injection listener, onCreate then fetches the holder, and onDestroy clears it. The
 * default view-model factory is wrapped by the Hilt activity factory, so Hilt view models resolve
 * through this activity's component.
 */
package com.dordevan.fentavia.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.activity.BaseActivity;

/**
 * Base activity that owns the lazily built dependency component and the view-model holder used by
 * FentaViaActivity.
 */
public abstract class ComponentActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Written at most once under componentLock; volatile so the unlocked first read in
     * getComponentManager sees a fully built manager from another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Never reset, so it stays true for the rest of the activity's lifetime.
     */
    private boolean injected = false;
    /**
     * Null until onCreate runs setUpViewModel; onDestroy relies on that to skip clearing.
     */
    private SavedStateHandleHolder viewModelHolder;

    private void setUpViewModel() {
        // Calling getComponentManager here creates the manager if no earlier call has.
        SavedStateHandleHolder componentHolder = getComponentManager().getSavedStateHandleHolder();
        this.viewModelHolder = componentHolder;
        // When the holder reports itself invalid, it is handed the activity's default view-model
        // creation extras.
        if (componentHolder.isInvalid()) {
            this.viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    ComponentActivityBase() {
        // Registered in the constructor so the listener is in place before the activity dispatches
        // its context-available event.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                ComponentActivityBase.this.injectActivity();
            }
        });
    }

    // Injects the activity's dependencies only once
    protected void injectActivity() {
        if (this.injected) {
            return;
        }
        // The flag is set before inject runs, so a nested call returns early. The component must
        // implement ActivityInjector and this must be a FentaViaActivity.
        this.injected = true;
        ((ActivityInjector) generatedComponent()).inject((FentaViaActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the delegate for the Hilt activity factory.
        return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has returned, so the holder is set up only once the base
        // activity's own creation is done.
        setUpViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if onCreate never reached setUpViewModel, and then nothing is cleared.
        SavedStateHandleHolder componentHolder = this.viewModelHolder;
        if (componentHolder != null) {
            componentHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the second check under the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable hook; getComponentManager calls it at most once, while holding componentLock.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
