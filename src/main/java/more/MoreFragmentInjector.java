package more;

import app.config.RemoteConfig;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

import more.adapter.BaseMoreFragment;

/**
 * Sets the injected members of a {@link BaseMoreFragment}. Each setter writes one field as given.
 */
public abstract class MoreFragmentInjector {
    public static void injectAppConfig(BaseMoreFragment instance, AppPreferences appConfig) {
        instance.appConfig = appConfig;
    }

    public static void injectRemoteConfig(BaseMoreFragment instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectRestService(BaseMoreFragment instance, OviaRestService restService) {
        instance.restService = restService;
    }
}
