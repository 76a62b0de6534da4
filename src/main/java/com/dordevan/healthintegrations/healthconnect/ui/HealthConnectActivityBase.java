/*
 * Hilt base class for HealthConnectActivity. The constructor registers a context-available
 * listener whose injectOnce casts the lazily built component to HealthConnectActivityComponent and
 * injects the subclass once. componentManager creates a single ActivityComponentManager under a
 * double-checked lock. onCreate fetches the SavedStateHandleHolder from that manager and, if the
 * holder is invalid, gives it the default creation extras; onDestroy clears the holder. View
 * models are created through Hilt's activity factory layered over the inherited one.
 */
package com.dordevan.healthintegrations.healthconnect.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.britezo.ovia.ui.activity.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** A generated base class to be extended by the @AndroidEntryPoint annotated class. */
public abstract class HealthConnectActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Null until onCreate reaches initViewModel, which is why onDestroy checks it.
     */
    private SavedStateHandleHolder viewModelHolder;

    private volatile ActivityComponentManager componentManagerInstance;

    private final void initViewModel() {
        viewModelHolder = componentManager().getSavedStateHandleHolder();
        // Extras are supplied only when the holder reports itself invalid, so a valid holder keeps
        // its current ones.
        if (viewModelHolder.isInvalid()) {
            viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    private final Object componentLock = new Object();

    private boolean injectedOnce = false;

    /**
     * The listener is registered during construction, so it is in place before the activity ever
     * receives a context.
     */
    HealthConnectActivityBase() {
        registerContextListener();
    }

    private final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    /**
     * Generated component for {@link HealthConnectActivity}.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** Injects the activity's dependencies the first time a context is available. */
    protected void injectOnce() {
        // Guards against a second context-available dispatch injecting again.
        if (!injectedOnce) {
            injectedOnce = true;
            ((HealthConnectActivityComponent) generatedComponent())
                .injectHealthConnectActivity((HealthConnectActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /** Lazily creates the component manager, guarded by a lock. */
    public final ActivityComponentManager componentManager() {
        // The null check is repeated under componentLock, so only one manager is ever created even
        // when threads race.
        if (componentManagerInstance == null) {
            Object localComponentLock = this.componentLock;
            synchronized (localComponentLock) {
                if (componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories
            .getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before initViewModel reads the holder from the component manager.
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder can be null if the activity is destroyed before initViewModel ran.
        if (viewModelHolder != null) {
            viewModelHolder.clear();
        }
    }
}
