/*
 * Injects dependencies into the activity once, when its context first becomes available, using a
 * component manager that is created lazily under a lock. It also provides a view model factory
 * that HiltViewModelFactories builds on top of the default one. A SavedStateHandleHolder is tied
 * to the activity from onCreate until onDestroy.
 */
package com.britezo.ovia.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import app.viewmodel.factory.HiltViewModelFactories;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private SavedStateHandleHolder savedStateHolder;
    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before the framework makes the
     * context available.
     */
    InjectableActivity() {
        registerInjectionListener();
    }

    private void initSavedStateHolder() {
        savedStateHolder = getComponentManager().getSavedStateHandleHolder();
        // A holder with no valid state gets this activity's default view model creation extras.
        if (savedStateHolder.isInvalid()) {
            savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    protected void inject() {
        // The flag turns repeated calls into no-ops. The component is cast to
        // EmailVerificationInterstitialInjector, and this activity to
        // EmailVerificationInterstitialActivity, for the injection call.
        if (!injected) {
            injected = true;
            ((EmailVerificationInterstitialInjector) generatedComponent())
                    .inject((EmailVerificationInterstitialActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createActivityFactory(/* activity= */ this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is null if onCreate never reached initSavedStateHolder.
        if (savedStateHolder != null) {
            savedStateHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets readers skip the lock once it is set.
        // The second check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Factory for the component manager that subclasses can override. getComponentManager calls it
     * at most once per activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
