package com.britezo.ovia.helpshift;

import components.ComponentHolder;
import components.ComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import cl.e_2;

import injection.GeneratedComponentOwner;

import com.britezo.ovia.ui.activity.BaseActivity;

import helpshift.integration.ActivityCallback;

/**
 * Subclasses get injection through the context listener and Helpshift holder setup in onCreate, in
 * that order.
 */
public abstract class BaseHelpshiftActivity extends BaseActivity implements GeneratedComponentOwner {

    /**
     * volatile is required for the double-checked locking in getComponentManager to publish a
     * fully built manager.
     */
    private volatile ComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private ComponentHolder helpshiftHelper;

    /**
     * The listener is registered in the constructor, so inject runs when androidx dispatches
     * context availability inside super.onCreate, before injectIfNeeded.
     */
    BaseHelpshiftActivity() {
        registerContextListener();
    }

    /**
     * Runs after super.onCreate; extras are set only when the holder reports it needs them.
     */
    private void injectIfNeeded() {
        helpshiftHelper = getComponentManager().getComponentHolder();
        if (helpshiftHelper.needsExtras()) {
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
        // The flag keeps injection to one run even if a subclass calls inject again.
        if (!injected) {
            injected = true;
            ActivityCallback injector = (ActivityCallback) generatedComponent();
            injector.apply((HelpshiftHolderActivity) e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helpshiftHelper stays null until onCreate reaches injectIfNeeded.
        if (helpshiftHelper != null) {
            helpshiftHelper.clear();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    // Lazily creates the component manager with double-checked locking.
    public final ComponentManager getComponentManager() {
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
     * Overridable factory, called at most once per instance under componentLock.
     */
    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }
}
