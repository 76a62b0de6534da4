package com.dordevan.biometrics;

import al.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import cl.c_2;

import com.britezo.ovia.ui.activity.BaseActivity;

/** Hilt base class that injects {@link PinActivity} once its context is available. */
public abstract class HiltBiometricsBaseActivity extends BaseActivity implements c_2 {

    private g_2 viewModelHolder;

    /**
     * Volatile so the unlocked read in getComponentManager never sees a partly built manager.
     */
    private volatile al.a_2 generatedComponentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;
    HiltBiometricsBaseActivity() {
        // Registered in the constructor so the listener is in place before onCreate, where
        // context-available callbacks are dispatched.
        registerContextListener();
    }

    private void initViewModelHolder() {
        viewModelHolder = getComponentManager().b();

        if (viewModelHolder.b()) {
            viewModelHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        // Fires inside super.onCreate, so fields are injected before
                        // initViewModelHolder runs.
                        injectActivity();
                    }
                });
    }

    protected void injectActivity() {
        if (!injected) {
            // Set first so a repeated callback does not inject a second time.
            injected = true;
            ((BiometricsPinActivityInjector) v0()).injectPinActivity((PinActivity) cl.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null when onCreate never reached initViewModelHolder, for example if
        // super.onCreate threw.
        if (viewModelHolder != null) {
            viewModelHolder.a();
        }
    }

    @Override
    public final Object v0() {
        return getComponentManager().v0();
    }

    /* Returns the component manager, creating it on first use. */
    public final al.a_2 getComponentManager() {
        if (generatedComponentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so racing threads create only one manager.
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    /* Creates the component manager for this activity. */
    protected al.a_2 createComponentManager() {
        return new al.a_2(this);
    }
}
