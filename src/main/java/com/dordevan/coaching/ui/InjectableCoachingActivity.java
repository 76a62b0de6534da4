/*
 * Injects the activity's members through a Hilt ActivityComponentManager that is created lazily on
 * first use. The constructor registers a context listener, so inject() runs once the context is
 * available. inject() asks componentManager() for the generated component, casts it to
 * CoachingActivityInjector and passes itself as a CoachingActivity. onCreate then takes the
 * manager's SavedStateHandleHolder and onDestroy clears it, while view models come from a factory
 * that wraps the superclass one.
 */
package com.dordevan.coaching.ui;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity;

import injection.CoachingActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Concrete subclasses must be CoachingActivity instances, since inject() casts this to that type
 * and a mismatch throws ClassCastException.
 */
public abstract class InjectableCoachingActivity extends BaseFragmentHolderActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes inject() act once per instance; later calls return at once.
     */
    private boolean injected = false;
    private SavedStateHandleHolder componentLifecycle;

    InjectableCoachingActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void setUpComponentLifecycle() {
        componentLifecycle = componentManager().getSavedStateHandleHolder();
        if (componentLifecycle.isInvalid()) {
            // Only an invalid holder is given the default view-model creation extras; a valid one
            // is left as it is.
            componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns the component manager for this activity, creating it if necessary.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under the lock keeps two threads from both creating a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }


    protected void inject() {
        if (!injected) {
            injected = true;
            ((CoachingActivityInjector) generatedComponent()).injectCoachingActivity((CoachingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the holder is set up once the base activity has finished
        // its own creation.
        setUpComponentLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never reached setUpComponentLifecycle.
        if (componentLifecycle != null) {
            componentLifecycle.clear();
        }
    }

    // Returns the generated component held by the component manager.
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
