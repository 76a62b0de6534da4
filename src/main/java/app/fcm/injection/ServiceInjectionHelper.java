/*
 * Static setter that stores a wrapper in the service's helpshiftWrapper field, which must be
 * public because the service lives in another package.
 */
package app.fcm.injection;

import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;

public abstract class ServiceInjectionHelper {
    public static void injectHelpshiftWrapper(OviaFirebaseMessagingService service,HelpshiftWrapper wrapper){
        service.helpshiftWrapper = wrapper;
    }
}
