/*
 * Connects the Hpe interstitial activity to Hilt injection and Hilt view models, using the
 * injector interface from the injection package. The constructor registers a context-available
 * listener that calls inject(), which takes the component from a lazily created, cached
 * ActivityComponentManager and injects this activity. onCreate runs the superclass first, then
 * stores the manager's SavedStateHandleHolder and gives it the default view-model creation extras
 * when invalid. onDestroy clears that holder. The view model factory wraps the superclass factory
 * with Hilt's activity factory.
 */
package com.britezo.ovia.ui.activity.hpeinterstitial;

import com.britezo.ovia.ui.activity.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import injection.HpeInterstitialActivityInjector;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HpeInterstitialBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Null until onCreate calls initViewModel; onDestroy checks for null before clearing.
     */
    private SavedStateHandleHolder savedComponentManager;

    /**
     * Volatile so the double-checked locking in componentManager publishes a fully built manager
     * to every thread.
     */
    private volatile ActivityComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();

    HpeInterstitialBaseActivity() {
        registerOnContextListener();
    }

    private void initViewModel() {
        savedComponentManager = componentManager().getSavedStateHandleHolder();
        if (savedComponentManager.isInvalid()) {
            savedComponentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }


    private void registerOnContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Set before injecting, so a second inject() returns at once and the injector runs only once.
     */
    private boolean injected = false;
    // Injects the activity only once, on the first available context.
    protected void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ((HpeInterstitialActivityInjector) generatedComponent()).inject(((HpeInterstitialActivity) UnsafeCasts.unsafeCast(this)));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedComponentManager != null) {
            savedComponentManager.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Overridable hook; componentManager calls it at most once and caches the result.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
