/*
 * Contract the generated component implements to fill the messaging service's injected fields.
 */
package app.fcm.injection;

import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;

public interface MessagingInjector {
    void injectService(OviaFirebaseMessagingService service);
}
