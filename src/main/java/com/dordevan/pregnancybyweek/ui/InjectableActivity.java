package com.dordevan.pregnancybyweek.ui;

import al.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import cl.c_2;
import cl.e_2;

import com.britezo.ovia.ui.activity.BaseActivity;

/**
 * Dependencies are injected from the context-available callback that the constructor registers,
 * not from onCreate.
 */
public abstract class InjectableActivity extends BaseActivity implements c_2 {
    /**
     * The field is volatile so the double-checked locking in getComponentManager never hands
     * another thread a partly built manager.
     */
    private volatile al.a_2 componentManager;
    private final Object componentLock = new Object();
    private g_2 viewModelHolder;
    private boolean injected = false;

    InjectableActivity() {
        // Registering the listener in the constructor means it exists before any context becomes
        // available.
        registerContextListener();
    }

    private void initViewModels() {
        viewModelHolder = getComponentManager().b();
        if (viewModelHolder.b()) {
            viewModelHolder.c(getDefaultViewModelCreationExtras());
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

    // Injects the activity's dependencies only once.
    protected void inject() {
        if (!injected) {
            // The flag is set before the injection call, so a repeated callback or re-entrant call
            // cannot inject twice.
            injected = true;
            ((InTheWombViewerActivityInjector) this.v0()).injectActivity((InTheWombViewerActivity) e_2.a(this));
        }

    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModelHolder stays null until this runs, which is why onDestroy checks it for null.
        initViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate never reached initViewModels.
        if (viewModelHolder != null) {
            viewModelHolder.a();
        }
    }

    @Override
    public final Object v0() {
        return this.getComponentManager().v0();
    }

    // Lazily creates the component manager with double-checked locking.
    public final al.a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected al.a_2 createComponentManager() {
        return new al.a_2(this);
    }
}
