/*
 * Abstract activity base that wires dependency injection and Hilt view-model support around
 * BaseActivity. The constructor registers a context-available listener, which injects once by
 * casting the component to ActivityCallback and binding this activity. The component manager is
 * created lazily on first use and shared by generatedComponent and initViewModelHolder. onCreate
 * fetches the SavedStateHandleHolder and, if invalid, supplies default creation extras; onDestroy
 * clears it.
 */
package com.dordevan.pregnancy.ui.activity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.delegate.ActivityCallback;
import app.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.britezo.ovia.ui.activity.BaseActivity;

public abstract class HiltBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile makes the double-checked creation in getComponentManager publish a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards injectComponents so that repeated context-available callbacks bind only once.
     */
    private boolean injected = false;

    private SavedStateHandleHolder viewModelHolder;

    /**
     * Package-private, so subclasses must live in this package.
     */
    HiltBaseActivity() {
        registerContextListener();
    }

    private void initViewModelHolder() {
        viewModelHolder = getComponentManager().getSavedStateHandleHolder();
        // Extras are set only when the holder reports itself invalid, leaving an already usable
        // holder untouched.
        if (viewModelHolder.isInvalid()) {
            viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectComponents();
            }
        });
    }

    protected void injectComponents() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component does not implement ActivityCallback.
            ActivityCallback activityCallback = ((ActivityCallback) generatedComponent());
            activityCallback.bind(UnsafeCasts.unsafeCast(this));

        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The holder stays null if initViewModelHolder never ran, so clearing is skipped in that
        // case.
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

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

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }
}
