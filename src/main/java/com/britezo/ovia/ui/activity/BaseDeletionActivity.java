/*
 * The constructor registers a listener that calls inject(), which casts the component from
 * generatedComponent() to AuDeletionActivityInjector. generatedComponent() builds its
 * ActivityComponentManager under a lock the first time it is asked and reuses it afterwards.
 */
package com.britezo.ovia.ui.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base of AuDeletionActivity: its members are injected once, when the context becomes available,
 * through the component returned by generatedComponent().
 */
public abstract class BaseDeletionActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the unlocked null check in generatedComponent() sees a manager that another
     * thread has finished building.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector runs, so any later call to inject() does nothing, even if the first
     * call threw.
     */
    private boolean injected = false;

    BaseDeletionActivity() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((AuDeletionActivityInjector) generatedComponent())
                    .inject((AuDeletionActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock because two threads can both pass the first check,
                // and only one of them may create the manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
