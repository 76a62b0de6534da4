/*
 * Activity base that wires PregnancyNewUserInterstitialActivity into Hilt. A listener registered
 * in the constructor injects the activity once the context becomes available, using the lazily
 * created component cast to PregnancyNewUserInterstitialActivityInjector. onCreate takes the saved
 * state handle holder from the same component manager, filling it with default creation extras
 * when it reports invalid, and onDestroy clears it. The default ViewModel factory goes through
 * Hilt's activity factory.
 */
package com.dordevan.welcome.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PregnancyNewUserInterstitialActivityBase extends ComponentActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile, so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Guards injectActivity so injection runs at most once per activity instance, even if the
     * context listener fires again.
     */
    private boolean injected = false;
    PregnancyNewUserInterstitialActivityBase() {
        super();
        // Registered in the constructor, before any lifecycle call, so injection is tied to the
        // moment the context becomes available.
        registerContextListener();
    }
    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }
    private void initSavedStateHandleHolder() {
        this.savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
        // An invalid holder is given the activity's default view model creation extras; a valid
        // one is left as it is.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // A second null check inside the lock stops two threads that both saw null from
                // each creating a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    /**
     * Overridable hook for the manager; the final getComponentManager calls it at most once per
     * activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
    protected void injectActivity() {
        if (!injected) {
            // The flag is set before inject runs, so if inject throws, later context callbacks do
            // not retry.
            injected = true;
            // A ClassCastException here means the generated component does not implement
            // PregnancyNewUserInterstitialActivityInjector.
            PregnancyNewUserInterstitialActivityInjector injector =
                    (PregnancyNewUserInterstitialActivityInjector) this.generatedComponent();
            PregnancyNewUserInterstitialActivity castedActivity = UnsafeCasts.unsafeCast(this);
            injector.inject(castedActivity);
        }
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform default factory in Hilt's activity factory for view models requested
        // without an explicit factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the holder is set only once the base activity's own
        // creation has finished.
        this.initSavedStateHandleHolder();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running when onCreate never assigned the holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
