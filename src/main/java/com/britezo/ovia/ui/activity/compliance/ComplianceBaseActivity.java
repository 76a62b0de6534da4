package com.britezo.ovia.ui.activity.compliance;

import com.britezo.ovia.ui.activity.BaseActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of a consent interstitial that has no members to inject: its view model comes from the
 * app's component through Hilt's activity factory, with a component holder tied to this
 * activity's lifecycle.
 */
public abstract class ComplianceBaseActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    private SavedStateHandleHolder savedComponentManager;

    private volatile ActivityComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedComponentManager = componentManager().getSavedStateHandleHolder();
        if (savedComponentManager.isInvalid()) {
            savedComponentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate never got as far as the holder.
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
                    cachedComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return cachedComponentManager;
    }
}
