/*
 * Application base that builds the application-wide dependency component on demand and fills the
 * app's own members from it before the superclass startup runs. The component manager holds a
 * supplier that builds the component from a context module wrapping this application, and
 * generatedComponent reads it through that manager. onCreate wraps injection and super.onCreate
 * between app-start timing marks.
 */
package com.britezo.fertility.application;

import com.britezo.ovia.application.OviaApplication;

import io.sentry.android.core.performance.AppStartMetrics;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FertilityBaseApplication
        extends OviaApplication
        implements GeneratedComponentManagerHolder {
    // Generated component holder.
    private final ApplicationComponentManager componentHolder = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerApplicationComponent.builder()
                            .applicationContextModule(new ApplicationContextModule(FertilityBaseApplication.this))
                            .build();
                }
            }
    );

    private boolean injected = false;

    public final ApplicationComponentManager componentManager() {
        return componentHolder;
    }

    // Injects the application's members only once.
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before configure runs, so a repeated call during injection, or a
            // call after configure throws, does not inject a second time.
            injected = true;
            ((AppInitializer) generatedComponent())
                    .configure(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        AppStartMetrics.onApplicationCreate(this);
        // Injection runs before super.onCreate so the injected members are already set when the
        // superclass startup code uses them.
        injectIfNeeded();

        super.onCreate();
        AppStartMetrics.onApplicationPostCreate(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
