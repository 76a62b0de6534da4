/*
 * Hilt base placed on top of VideoPlayerActivity. Member injection runs when the context becomes
 * available, and it goes through the activity component cast to OviaVideoActivityInjector. The
 * component manager is created lazily under double-checked locking. The SavedStateHandleHolder is
 * set after the superclass onCreate and cleared in onDestroy. View models come from a
 * HiltViewModelFactories factory that wraps the inherited default.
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

import video.VideoPlayerActivity;

public abstract class BaseHiltComponentActivity extends VideoPlayerActivity implements GeneratedComponentManager<Object> {

    /**
     * Null until onCreate finishes the superclass call; onDestroy checks for null before clearing
     * it.
     */
    private SavedStateHandleHolder componentLifecycle;
    /**
     * Marked volatile because getActivityComponentManager reads it outside the lock.
     */
    private volatile ActivityComponentManager activityComponentManager;
    private final Object componentLock = new Object();
    /**
     * Set on the first injectActivity call, so any later call does nothing.
     */
    private boolean injected = false;

    BaseHiltComponentActivity() {
        // The listener has to be in place before onCreate dispatches the context-available
        // callbacks.
        addInjectionListener();
    }

    private void initViewModelComponent() {
        componentLifecycle = this.getActivityComponentManager().getSavedStateHandleHolder();
        // An invalid holder is given the default view-model creation extras; a valid one is left
        // as it is.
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

    /**
     * Called at most once per instance, from getActivityComponentManager while it holds
     * componentLock.
     */
    protected ActivityComponentManager createActivityComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;

            // Both casts are unchecked, and injection needs the component to implement
            // OviaVideoActivityInjector.
            OviaVideoActivityInjector activityInjector = (OviaVideoActivityInjector) this.generatedComponent();
            activityInjector.inject((OviaVideoActivity) UnsafeCasts.unsafeCast(this));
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
        // Double-checked locking: a second caller that waits on the lock finds the manager already
        // set and does not replace it.
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createActivityComponentManager();
                }
            }
        }
        return activityComponentManager;
    }
}
