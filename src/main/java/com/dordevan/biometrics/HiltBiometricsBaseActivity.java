/*
 * Base for PinActivity that runs Hilt member injection once the activity's context becomes
 * available and keeps a saved-state holder for ViewModels. The constructor registers a context
 * listener that calls injectActivity, which casts the lazily built activity component to
 * BiometricsPinActivityInjector. onCreate fetches the SavedStateHandleHolder from the same
 * component manager and seeds its extras when invalid; onDestroy clears it.
 */
package com.dordevan.biometrics;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import com.britezo.ovia.ui.activity.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base class that injects {@link PinActivity} once its context is available. */
public abstract class HiltBiometricsBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Null until onCreate assigns it, which is why onDestroy checks it before clearing.
     */
    private SavedStateHandleHolder viewModelHolder;

    private volatile ActivityComponentManager generatedComponentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;
    /**
     * Registering at construction, before any context exists, lets injection run as soon as the
     * context arrives.
     */
    HiltBiometricsBaseActivity() {
        registerContextListener();
    }

    private void initViewModelHolder() {
        viewModelHolder = componentManager().getSavedStateHandleHolder();

        // Extras are set only for a holder reporting itself invalid, so a valid holder keeps what
        // it has.
        if (viewModelHolder.isInvalid()) {
            viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    protected void injectActivity() {
        // The flag is set before the call so a repeated context callback does not inject twice;
        // the casts throw ClassCastException unless the component implements
        // BiometricsPinActivityInjector and this is a PinActivity.
        if (!injected) {
            injected = true;
            ((BiometricsPinActivityInjector) generatedComponent()).injectPinActivity((PinActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate so the default creation extras read inside come from a created
        // activity.
        initViewModelHolder();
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
        return componentManager().generatedComponent();
    }

    /* Returns the component manager, creating it on first use. */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking on a volatile field: the unlocked check keeps later calls
        // lock-free, the locked one prevents two managers.
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    /* Creates the component manager for this activity. */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
