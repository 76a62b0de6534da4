/*
 * Gives the messaging service Hilt field injection. onCreate calls inject before the platform's
 * own onCreate, and inject asks the lazily built component for a MessagingInjector, handing it
 * this object cast to the concrete service. The component manager is created once under a lock and
 * cached, so generatedComponent keeps returning the same component.
 */
package app.fcm.injection;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;

/**
 * Injects the messaging service through its Hilt component on creation.
 */
public abstract class HiltMessagingServiceBase extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked read in componentManager sees a fully built manager from any
     * thread.
     */
    private volatile ServiceComponentManager component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public final ServiceComponentManager componentManager() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does nothing.
            injected = true;
            ((MessagingInjector) generatedComponent()).injectService((OviaFirebaseMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so injected fields are already set when the base service
        // starts.
        inject();
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
