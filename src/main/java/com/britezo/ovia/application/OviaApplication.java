package com.britezo.ovia.application;

/**
 * The application base the screens reach through {@link #getInstance()}: it adds the settings
 * under their configuration name, the ad-info refresh that sign-in and logout trigger, and the
 * consent hook of the data-processing interstitial.
 */
public abstract class OviaApplication extends BaseApplication {

    /**
     * The running application, set in onCreate; read as {@code OviaApplication.instance} from
     * Kotlin.
     */
    public static OviaApplication instance;

    public static OviaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public AppPreferences getConfiguration() {
        return getSettings();
    }

    /**
     * Loads the ad info of the signed-in user and reports it.
     */
    public abstract void refreshAdInfo();

    /**
     * Reports the current ad info as user properties.
     */
    public abstract void refreshAds();

    /**
     * Runs once a user has signed in or finished onboarding: the ad info of the signed-out state
     * is replaced by the user's own.
     */
    @Override
    public void onLogoutCleanup() {
        refreshAdInfo();
    }

    /**
     * The consent decides whether AppsFlyer may track, so tracking is re-evaluated and the user
     * properties are reported again.
     */
    public void onGeneralDataProcessingConsentSaved() {
        isAdsEnabled();
        refreshAds();
    }

    /**
     * Value of the "ovia-requested-with" header that web views send: this app's package.
     */
    public String getRequestWithValue() {
        return getPackageName();
    }
}
