package com.britezo.fertility.application;

import com.britezo.ovia.application.OviaApplication;

import io.sentry.android.core.performance.AppStartMetrics;

public abstract class FertilityBaseApplication
        extends OviaApplication
        implements cl.c_2 {
    // Generated component holder.
    private final al.d_2 componentHolder = new al.d_2(
            new al.e_2() {
                // Builds the Dagger graph with this application passed to the context module.
                @Override
                public Object get() {
                    return DaggerApplicationComponent.builder()
                            .contextModule(new bl.a_2(FertilityBaseApplication.this))
                            .build();
                }
            }
    );

    /**
     * Not synchronized, so it only guards repeated calls on the same thread.
     */
    private boolean injected = false;

    public final al.d_2 getComponentHolder() {
        return componentHolder;
    }

    // Injects the application's members only once.
    protected void injectIfNeeded() {
        if (!injected) {
            // Set before configure runs, so a call to injectIfNeeded made during configure returns
            // at once instead of configuring twice.
            injected = true;
            ((AppInitializer) v0())
                    .configure(cl.e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        AppStartMetrics.s(this);
        // Runs before super.onCreate(), so injected members are already set while
        // OviaApplication.onCreate runs.
        injectIfNeeded();

        super.onCreate();
        AppStartMetrics.t(this);
    }

    @Override
    public final Object v0() {
        return getComponentHolder().v0();
    }
}
