package app.fcm.injection;

import al.h_2;

import cl.c_2;
import cl.e_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;

/**
 * Injects the messaging service through its Hilt component on creation.
 */
public abstract class HiltMessagingServiceBase extends FirebaseMessagingService implements c_2 {
    private volatile h_2 component;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Double-checked locking; volatile lets other threads see the component once built.
     */
    public final h_2 getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected h_2 createComponent() {
        return new h_2(this);
    }

    protected void inject() {
        // The flag keeps injection to once per instance.
        if (!injected) {
            injected = true;
            ((MessagingInjector) v0()).injectService((OviaFirebaseMessagingService) e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs first, so fields are set before the base class's onCreate runs.
        inject();
        super.onCreate();
    }

    @Override
    public final Object v0() {
        return getComponent().v0();
    }
}
