/*
 * Hilt base built on BaseActivity. It creates an ActivityComponentManager once, on first use, and
 * injects members through that component when the context becomes available. onCreate first runs
 * BaseActivity's setup, then fetches the component's SavedStateHandleHolder and fills it with
 * creation extras when it is invalid; onDestroy clears it. View models are built by a
 * HiltViewModelFactories factory that wraps the default one.
 */
package com.britezo.ovia.ui.activity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHiltActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Set in onCreate; onDestroy checks for null because onCreate may not have reached this point.
     */
    private SavedStateHandleHolder componentLifecycle;
    /**
     * Marked volatile so the unlocked read in getActivityComponentManager sees a manager that is
     * fully built.
     */
    private volatile ActivityComponentManager activityComponentManager;
    private final Object componentLock = new Object();
    /**
     * Makes sure injectActivity does its work only once per instance, even if it is called again.
     */
    private boolean injected = false;

    BaseHiltActivity() {
        // The listener is added in the constructor so that it already exists when the
        // context-available callbacks fire during onCreate.
        addInjectionListener();
    }

    private void initViewModelComponent() {
        componentLifecycle = this.getActivityComponentManager().getSavedStateHandleHolder();
        // Only an invalid holder gets the default view-model creation extras.
        if (componentLifecycle.isInvalid()) {
            componentLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    // Member injection runs once the activity's context becomes available.
    private void addInjectionListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;

            // The component is cast to ForgotPasswordActivityInjector, and this activity to
            // ForgotPasswordActivity, before members are injected.
            ForgotPasswordActivityInjector activityInjector = (ForgotPasswordActivityInjector) this.generatedComponent();
            activityInjector.inject((ForgotPasswordActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (componentLifecycle != null) {
            componentLifecycle.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getActivityComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getActivityComponentManager() {
        // The check without the lock skips locking after the first build, and the second check
        // inside the lock stops two threads from both creating a manager.
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createActivityComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    /**
     * May be overridden to supply another manager; with the locking above it runs at most once per
     * instance.
     */
    protected ActivityComponentManager createActivityComponentManager() {
        return new ActivityComponentManager(this);
    }
}
