package com.dordevan.coaching.ui;

import al.a_2;
import al.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import cl.c_2;
import cl.e_2;

import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity;

import injection.CoachingActivityInjector;

/**
 * Each subclass must be a CoachingActivity, because inject() casts to it and fails with
 * ClassCastException otherwise.
 */
public abstract class InjectableCoachingActivity extends BaseFragmentHolderActivity implements c_2 {
    private volatile a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g_2 componentLifecycle;

    InjectableCoachingActivity() {
        // The listener is registered in the constructor so injection happens when AndroidX
        // dispatches the context-available callback during onCreate, before
        // setUpComponentLifecycle runs.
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
        componentLifecycle = getComponentManager().b();
        if (componentLifecycle.b()) {
            componentLifecycle.c(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Returns the component manager for this activity, creating it if necessary.
     */
    public final a_2 getComponentManager() {
        // Double-checked locking: the volatile field makes the unlocked read valid, and
        // createComponentManager runs at most once per instance.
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
     * Creates the component manager for this activity.
     */
    protected a_2 createComponentManager() {
        return new a_2(this);
    }


    protected void inject() {
        // The flag makes injection a single pass even if the callback fires again.
        if (!injected) {
            injected = true;
            ((CoachingActivityInjector) v0()).injectCoachingActivity((CoachingActivity) e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.a(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpComponentLifecycle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate never reached setUpComponentLifecycle.
        if (componentLifecycle != null) {
            componentLifecycle.a();
        }
    }

    // Returns the generated component held by the component manager.
    @Override
    public final Object v0() {
        return getComponentManager().v0();
    }
}
