/*
 * Connects the personalization consent activity to Hilt injection and Hilt view models. A
 * context-available listener added in the constructor calls inject(). inject() asks a lazily
 * created, cached ActivityComponentManager for its component and passes this activity to the
 * injector interface. After super.onCreate, the manager's SavedStateHandleHolder is kept and, when
 * invalid, receives the default view-model creation extras; onDestroy clears it. View models come
 * from Hilt's activity factory, which wraps the superclass factory.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

import com.britezo.ovia.ui.activity.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class LabcorpOnDemandPersonalizationConsentBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * Null until initViewModel runs from onCreate, so onDestroy guards the clear with a null
     * check.
     */
    private SavedStateHandleHolder savedComponentManager;

    /**
     * Volatile so the unlocked first check in componentManager sees a fully built manager; the
     * lock is taken only while it is still null.
     */
    private volatile ActivityComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();

    LabcorpOnDemandPersonalizationConsentBaseActivity() {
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
     * Flipped before the injector call, so repeat calls return at once and injection happens once
     * per activity.
     */
    private boolean injected = false;
    // Injects the activity only once, on the first available context.
    protected void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ((LabcorpOnDemandPersonalizationConsentActivityInjector) generatedComponent()).inject(((LabcorpOnDemandPersonalizationConsentActivity) UnsafeCasts.unsafeCast(this)));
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
     * Overridable hook; componentManager invokes it at most once and caches what it returns.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
