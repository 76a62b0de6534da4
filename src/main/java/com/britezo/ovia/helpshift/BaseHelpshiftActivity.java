/*
 * Base activity that wires Hilt injection through one lazily built ActivityComponentManager. The
 * constructor registers a context listener, so inject runs once during super.onCreate, before
 * injectIfNeeded. onCreate then takes the manager's SavedStateHandleHolder and, when it reports
 * invalid, gives it the default view-model creation extras. onDestroy clears that holder. The
 * default view-model factory is wrapped by Hilt's activity factory.
 */
package com.britezo.ovia.helpshift;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

import com.britezo.ovia.ui.activity.BaseActivity;

import helpshift.integration.ActivityCallback;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseHelpshiftActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * volatile lets the unlocked first check in getComponentManager see a fully built manager made
     * by another thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Stops a second injection if the listener fires again or a subclass calls inject.
     */
    private boolean injected = false;

    private SavedStateHandleHolder helpshiftHelper;

    BaseHelpshiftActivity() {
        registerContextListener();
    }

    private void injectIfNeeded() {
        // Stored so onDestroy clears the same holder.
        helpshiftHelper = getComponentManager().getSavedStateHandleHolder();
        if (helpshiftHelper.isInvalid()) {
            helpshiftHelper.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The component's apply receives this activity cast to HelpshiftHolderActivity, so a
            // subclass of any other type fails here with ClassCastException.
            ActivityCallback injector = (ActivityCallback) generatedComponent();
            injector.apply((HelpshiftHolderActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if onCreate never reached injectIfNeeded.
        if (helpshiftHelper != null) {
            helpshiftHelper.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking.
    public final ActivityComponentManager getComponentManager() {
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
     * Override point for a different manager; getComponentManager calls it at most once per
     * instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
