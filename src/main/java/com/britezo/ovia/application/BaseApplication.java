/*
 * Application base that wires the injected services at startup and reacts to session, lifecycle
 * and attribution events. onCreate registers and runs the initializers, records whether Amplify
 * analytics is enabled, saves the remote config, observes the process lifecycle and starts
 * AppsFlyer and Helpshift; identifyUser depends on the enabled flag recorded there. SessionTracker
 * calls onSessionStarted and onSessionEnded, which check root status, log analytics, queue partner
 * data fetches or report session length through the REST service. reportUserPropertiesWith writes
 * ad-targeting values to Apptentive custom person data, and logout clears the stored session and
 * restarts the main screen in a fresh task.
 */
package com.britezo.ovia.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import apptentive.com.android.feedback.Apptentive;

import ads.targeting.AdTarget;
import ads.targeting.OviaBlockedTarget;
import ads.targeting.ConsumerAdvertisingTarget;
import ads.targeting.CustomAdTarget;
import ads.targeting.EmailVerificationTarget;
import ads.targeting.GdprTarget;
import ads.targeting.GlomStatusTarget;
import ads.targeting.ScreenReaderEnabledTarget;
import ads.targeting.UserAgeTarget;
import ads.targeting.UserTypeTarget;

import app.analytics.Analytics;

import avatar.AvatarFileManager;

import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import com.amplifyframework.analytics.UserProfile;
import com.amplifyframework.analytics.pinpoint.models.AWSPinpointUserProfile;
import com.amplifyframework.core.Amplify;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dordevan.branding.theme.ThemeColorScheme;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.britezo.ovia.data.utils.AccessibilityExtensionsKt;
import com.britezo.ovia.data.utils.LocaleHelper;
import com.britezo.ovia.model.ads.AdManagerInfo;
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest;
import com.britezo.ovia.network.OviaRestService;
import com.britezo.ovia.services.FetchPartnerDataWorker;
import com.britezo.ovia.ui.activity.BaseActivity;
import com.britezo.ovia.utils.AppUtils;
import com.britezo.ovia.utils.FileStorageUtils;
import com.britezo.ovia.utils.RootDetectionUtils;
import com.britezo.ovia.utils.UriUtils;

import app.config.RemoteConfig;

import country.CountryCheck;

import app.initializers.AlchemerInitializer;
import app.initializers.InitializationController;
import app.initializers.Initializer;
import app.initializers.PicassoInitializer;
import app.initializers.SentryInitializer;

import io.sentry.android.core.performance.AppStartMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import app.resources.StringRes2;

import timber.log.Timber;

import androidx.hilt.work.HiltWorkerFactory;
import coil.Coil;
import coil.util.DebugLogger;

/**
 * Central management of data and methods for this application's functionality
 */

public abstract class BaseApplication extends Application implements
        SessionTracker.SessionListener,
        LifecycleObserver,
        AppsFlyerConversionListener,
		Configuration.Provider, ImageLoaderFactory {

    /**
     * getWorkManagerConfiguration hands this factory to WorkManager, so Hilt builds the workers.
     */
    @Inject
    HiltWorkerFactory workerFactory;

    @Inject
    SentryInitializer sentryInitializer;

    @Inject
    InitializationController initializer;

    @Inject
    AlchemerInitializer alchemerInitializer;

    @Inject
    PicassoInitializer picassoInitializer;

    @Inject
    AvatarFileManager avatarFileManager;

    @Inject
    SessionTracker sessionTracker;

    @Inject
    AppPreferences settings;

    @Inject
    OkHttpClient httpClient;

    @Inject
    protected RemoteConfig remoteConfig;

    @Inject
    HelpshiftWrapper helpshift;

	/**
	 * Set in onCreate from whether an initializer tagged AmplifyInitializer exists and is enabled;
	 * identifyUser returns early while it is false.
	 */
	protected boolean initialized = false;
    /**
     * Assigned in onCreate after super.onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;

    /**
     * Advertising identifiers are disabled before init, and this application is passed as the
     * conversion listener, so AppsFlyer delivers attribution results to the onConversion and
     * onAppOpenAttribution methods below.
     */
    public void initAppsFlyer() {
        AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true);
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init(getString(StringRes2.appsflyer_dev_key), this, getApplicationContext());
    }

    private void initHelpshift() {
        helpshift.initialize(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Prefers the country code stored in settings, then the country of the first configured
     * locale, and returns an empty string when both are empty; for example, an empty setting with
     * locale en-GB gives GB.
     */
    private String getCountry2() {
        Timber.tag("Amplify").d("COUNTRY from config = %s", settings.getUserCountryCode());
        Timber.tag("Amplify").d("COUNTRY from Locale = %s", getLocale().getCountry());
        if (!settings.getUserCountryCode().isEmpty()) {
            return settings.getUserCountryCode();
        }
        if (!getLocale().getCountry().isEmpty()) {
            return getLocale().getCountry();
        }
        return "";
    }

    /**
     * Sends a Pinpoint profile that carries only the resolved country. A non-empty user id
     * identifies that user, while a null or empty id falls back to the stored Sentry id, so
     * signed-out sessions still get a profile.
     */
    public void identifyUser(String userId) {
		if(!initialized) {
			return;
		}

        AWSPinpointUserProfile.Builder profileBuilder = AWSPinpointUserProfile.builder();
        String country = getCountry2();
        UserProfile.Location location = UserProfile.Location.builder()
            .country(country)
            .build();
        profileBuilder.location(location);
        if (userId != null && !userId.isEmpty()) {
            Timber.tag("PROPERTIES").d("Setting Pinpoint user id: %s", userId);
            Amplify.Analytics.identifyUser(
                userId,
                profileBuilder.build());
        } else {
            String sentryId = settings.getSentryId();
            Timber.tag("PROPERTIES").d("Setting Pinpoint user id - unauthenticated user - sentry id: %s", sentryId);
            Amplify.Analytics.identifyUser(
					sentryId,
					profileBuilder.build());
        }
    }

    /**
     * Saves the remote config; onCreate calls this before it registers for lifecycle events.
     */
    protected void initDatabase() {
        remoteConfig.saveConfig();
    }

    /**
     * The process lifecycle owner reports app-wide foreground and background transitions, not
     * per-activity ones.
     */
    protected void registerLifecycle() {
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(this);
    }

    /**
     * Decided by a substring test on the package name, so any package name that contains this text
     * counts.
     */
    public boolean isFertilityApp() {
        return getApplicationContext()
            .getPackageName()
            .contains("com.britezo.fertility");
    }

    /**
     * Whether screens leave out their own floating action button. Nothing in this app turns it
     * off, so every screen builds its button.
     */
    public boolean isFabHidden() {
        return false;
    }

    /**
     * Synchronized, so concurrent logouts run one at a time. After clearing the stored session,
     * initializers, Helpshift user, avatar and image caches, it starts the main intent with
     * NEW_TASK and CLEAR_TASK, which replaces the whole back stack; NEW_TASK is required because
     * an application context, not an activity, starts it.
     */
    public synchronized void logout(String state) {
        // Only these two states skip notifyAboutLogOut; every other state, including rootedDevice, sends
        // the current access token.
        if (!"emptyAccessToken".equals(state) && !"unauthorized".equals(state)) {
            notifyAboutLogOut(settings.getAccessToken());
        }
        // Runs after notifyAboutLogOut has read the access token, which logOut clears from the stored
        // settings.
        settings.logOut();
        // Tears down the initializers the controller holds, including those registered in
        // onCreate.
        initializer.tearDownAll();
        helpshift.clearUser();
        avatarFileManager.deleteAvatar();
        // Does nothing in this class; subclasses can override it to run work at logout.
        onBackgroundSync();
        clearImageCache();

        Intent intent = getMainIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Passes no override targets, so every value comes from the built-in and extra targets.
     */
    protected void reportUserProperties(AdManagerInfo info) {
        reportUserPropertiesWith(info, null);
    }

	/**
	 * Builds the fixed target list plus any subclass extras, updates the Alchemer id and the
	 * Labcorp test entry in Apptentive, then writes each target's value, letting a same-named
	 * entry in additionalAdTargets replace it. It ends by identifying the user in Pinpoint and
	 * storing the user id.
	 */
	public void reportUserPropertiesWith(AdManagerInfo info, List<AdTarget> additionalAdTargets) {
		List<AdTarget> adTargets = new ArrayList<>();
		adTargets.add(new OviaBlockedTarget());
		adTargets.add(new GlomStatusTarget());
		adTargets.add(new UserTypeTarget());
		adTargets.add(new UserAgeTarget());
		// TalkBack state is read on each call, so every report reflects the current accessibility
		// setting.
		adTargets.add(new ScreenReaderEnabledTarget(AccessibilityExtensionsKt.isTalkBackEnabled(getApplicationContext())));
		adTargets.add(new CustomAdTarget());
		adTargets.add(new ConsumerAdvertisingTarget());
		// The GDPR target is built from whether the settings mark a US user.
		adTargets.add(new GdprTarget(AppUtils.isUsUser(settings)));
		adTargets.add(new EmailVerificationTarget());
		// getExtraModules may return null, which adds nothing.
		List<AdTarget> extraModules = getExtraModules();
		if (extraModules != null) {
			adTargets.addAll(extraModules);
		}

		Timber.tag("PROPERTIES").d("Reporting user properties ---");

		// An empty Alchemer id removes both alchemer_id and client_partner, so neither old value
		// stays in Apptentive.
		if (!"".equals(info.getSurveyGizmoId())) {
			Apptentive.addCustomPersonData("alchemer_id", info.getSurveyGizmoId());
			Timber.tag("PROPERTIES").d("  %s = '%s'", "alchemer_id", info.getSurveyGizmoId());
		} else {
			Apptentive.removeCustomPersonData("alchemer_id");
			Apptentive.removeCustomPersonData("client_partner");
			Timber.tag("PROPERTIES").d("Removing %s, %s properties from Alchemer custom person data", "alchemer_id", "client_partner");
		}

		// On supported devices the LOD_test_2025 key is always written, with the CONTROL value
		// used when no test group is stored; on other devices the key is left untouched.
		LabcorpOnDemandABTest onDemandTest = settings.getLabcorpOnDemandABTest();
		if (settings.isSupportedOnDevice()) {
			if (onDemandTest != null) {
				Apptentive.addCustomPersonData("LOD_test_2025", onDemandTest.getCustomPersonDataValue());
			} else {
				Apptentive.addCustomPersonData("LOD_test_2025", LabcorpOnDemandABTest.CONTROL.getCustomPersonDataValue());
			}
		}

		for(AdTarget target : adTargets) {
			String name = target.getName();
			String value = target.getValue(info);
			// The glom_status value is parsed and stored before any override, so settings keep the
			// base value even when an additional target changes what Apptentive receives; a
			// non-numeric value throws NumberFormatException.
			if (name.equals("glom_status") && value != null) {
				settings.setGlomStatus(Integer.parseInt(value));
			}

			if (additionalAdTargets != null && !additionalAdTargets.isEmpty()) {
				// Every entry is checked, so when several additional targets share a name the last
				// one wins; an additional target whose name matches no built-in target is never
				// sent.
				for (AdTarget additionalAdTarget : additionalAdTargets) {
					// If the additional ad target has the same name, override the value
					if (additionalAdTarget.getName().equals(name)) {
						value = additionalAdTarget.getValue(info);
					}
				}
			}

			// A null or empty value removes the key from Apptentive rather than writing an empty
			// string.
			if (value != null && !"".equals(value)) {
				Apptentive.addCustomPersonData(name, value);
				Timber.tag("PROPERTIES").d("  %s = '%s'", name, value);
			} else {
				Apptentive.removeCustomPersonData(name);
				Timber.tag("PROPERTIES").d("Removing %s property from Alchemer custom person data", name);
			}
		}


        // Identify the user in Pinpoint
        identifyUser(info.getUserId());

        // Stored after identifyUser, which takes the id from info rather than from settings.
        settings.setUserId(info.getUserId());

        Timber.tag("PROPERTIES").d("DONE with reporting user properties ---");
    }

    /**
     * Subclass ad targets, appended after the built-in ones; null means none.
     */
    protected abstract List<AdTarget> getExtraModules();

    /**
     * Forwards the notification setting to Sentry's user scope.
     */
    public void setNotificationsEnabled(boolean enabled) {
		sentryInitializer.updateUserScope(enabled);
    }

    /**
     * Wraps the base context through LocaleHelper before the application attaches it, so later
     * resource lookups go through the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    public abstract Intent createNotificationIntent(Context context, Long notificationInfo);

    public abstract Intent getMainIntent();

    public abstract Class getReceiverClass();

    public abstract OviaRestService getRestService();

    public abstract Class getServiceClass();

    public abstract Class getActivityClass();

    public abstract ThemeColorScheme getBranding();

    public abstract Intent getSignInIntent(Context context);

    public abstract void notifyAboutLogOut(String accessToken);

    public abstract void onLogoutCleanup();

    public abstract String getSentryDsn();

    public abstract DefaultLifecycleObserver createLockObserver(BaseActivity activity);

    /**
     * Coil calls this to build its singleton loader. The memory cache may use up to 10 percent of
     * the app's available memory, and the disk cache under cacheDir/image_cache is capped at 5 x
     * 1024 x 1024 = 5,242,880 bytes. Cache headers are ignored, so responses are cached whatever
     * the server's cache-control says.
     */
    @Override
    public ImageLoader newImageLoader() {
        return new ImageLoader.Builder(this)
                .memoryCache(new MemoryCache.Builder(this)
                        .maxSizePercent(0.1f)
                        .build())
                .diskCache(new DiskCache.Builder()
                        .directory(new File(getCacheDir(), "image_cache"))
                        .maxSizeBytes(5L * 1024 * 1024)
                        .build())
                .logger(new DebugLogger())
                .respectCacheHeaders(false)
                .build();
    }

    /**
     * Only sessions with a stored access token are reported. The duration is truncated to whole
     * seconds, so 90,500 ms gives 90, and sent as a gear update whose code depends on
     * endedNormally, which SessionTracker passes as false only from its uncaught exception
     * handler.
     */
    @Override
    public void onSessionEnded(long sessionDurationMillis, boolean endedNormally) {
        if (settings.hasAccessToken()) {
            int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(sessionDurationMillis);
            String gear = endedNormally ? "5358" : "5359";
            getRestService().gearUpdate(gear, String.valueOf(seconds));
        }
    }

    /**
     * Decides tracking from the VA consent rule and stores the result as the AppsFlyer tracking
     * flag. When consent is required but not given, it stops AppsFlyer only if it was tracking
     * before and returns false. Otherwise stop(false) lifts any earlier stop, consent data is set
     * and AppsFlyer is started again.
     */
    public boolean isAdsEnabled() {
        boolean isVaUser = CountryCheck.isVaConsentRequired(settings.getUserCountryCode(), settings.getUserUsState());
        boolean adsEnabled = true;
        if (isVaUser && !settings.isGeneralConsentStatus()) {
            Timber.tag("AppsFlyer").d("VA consent status applies, checking if apps should stop AppsFlyer tracking");
            if (settings.isAppsFlyerTrackingEnabled()) {
                Timber.tag("AppsFlyer").d("AppsFlyer was previously tracking. Apps can't track anymore so stopping");
                AppsFlyerLib.getInstance().stop(true, getApplicationContext());
            } else {
                Timber.tag("AppsFlyer").d("AppsFlyer was not previously tracking, nothing to do");
            }

            adsEnabled = false;
        } else {
            Timber.tag("AppsFlyer").d("AppsFlyer tracking is allowed, so stopping and then starting");
            AppsFlyerLib.getInstance().stop(false, getApplicationContext());

            // Any code other than exactly US, including an empty one, is sent as a GDPR user with
            // both data-usage and ad-personalization consent false.
            if (!"US".equals(settings.getUserCountryCode())) {
                AppsFlyerConsent afConsent = AppsFlyerConsent.forGDPRUser(false, false);
                AppsFlyerLib.getInstance().setConsentData(afConsent);
            } else {
                AppsFlyerConsent afConsent = AppsFlyerConsent.forNonGDPRUser();
                AppsFlyerLib.getInstance().setConsentData(afConsent);
            }

            AppsFlyerLib.getInstance().start(this);
        }
        settings.setAppsFlyerTrackingEnabled(adsEnabled);
        return adsEnabled;
    }
    public void onBackgroundSync() {
        //For subclasses
    }

	/**
	 * WorkManager takes this configuration on demand, so workers get their dependencies from the
	 * injected HiltWorkerFactory.
	 */
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().setWorkerFactory(workerFactory).build();
	}

    /**
     * Takes the directory that holds the cache directory and deletes each of its children
     * recursively, passing an empty exclusion list.
     */
    public final void clearCache() {
        File parentDir = new File(getCacheDir().getParent());
        if (parentDir.exists()) {
            for (String child : parentDir.list()) {
                File file = new File(parentDir, child);
                ArrayList<String> exclude = new ArrayList<>();
                FileStorageUtils.deleteRecursivelyExcept(file, exclude);
            }
        }
    }

    /**
     * First entry of the current configuration's locale list, which is the user's top preferred
     * locale.
     */
    public Locale getLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Coil.imageLoader returns the singleton built by newImageLoader. Either cache may be absent,
     * so each is checked before clearing.
     */
    public void clearImageCache() {

        ImageLoader imageLoader = Coil.imageLoader(this);

        MemoryCache memoryCache = imageLoader.getMemoryCache();
        if (memoryCache != null) {
            memoryCache.clear();
        }

        DiskCache diskCache = imageLoader.getDiskCache();
        if (diskCache != null) {
	        diskCache.clear();
        }
    }

	/**
	 * Turns the configuration's locale list into language tags, then into an Accept-Language
	 * header value through LocaleHelper.
	 */
	public String getLocaleTag() {
		return LocaleHelper.buildAcceptLanguageHeader(
			LocaleHelper.toLanguageTags(
				getResources().getConfiguration().getLocales()));
	}

    /**
     * The AppStartMetrics calls bracket the whole method, so Sentry's app start timing covers all
     * of it.
     */
    @Override
    public void onCreate() {
		AppStartMetrics.onApplicationCreate(this);

        super.onCreate();
        instance = this;

        // These three injected initializers are registered before initializeAll runs, so they are
        // set up in the same pass.
        initializer.registerAll(sentryInitializer, picassoInitializer, alchemerInitializer);
        initializer.initializeAll(this);

		Initializer init = initializer.findByTag("AmplifyInitializer");
		// Read after initializeAll so it reflects the initialization result; false when no
		// initializer has that tag.
		initialized = init != null && init.getEnabled();

        initDatabase();
        registerLifecycle();
        initAppsFlyer();
        initHelpshift();

        // Lets AppCompat load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppStartMetrics.onApplicationPostCreate(this);
    }

    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Logs each attribution entry, then opens the af_dp deep link through UriUtils; when that key
     * is missing, null is passed as the path.
     */
    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        //AppsFlyerConversionListener
        Timber.tag("AppsFlyerConvListener").d("onAppOpenAttribution");
        for (String attrName : attributionData.keySet()) {
            Timber.tag("AppsFlyerConvListener").d("  attribute[" + attrName + "]: " + attributionData.get(attrName));
        }

        String urlPath = attributionData.get("af_dp");
        UriUtils.openUrl(getApplicationContext(), urlPath);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        //AppsFlyerConversionListener
        Timber.tag("AppsFlyerConvListener").d("Error onAttributionFailure: %s", errorMessage);
    }

    /**
     * Records the failure in settings so later code can tell that no conversion data arrived.
     */
    @Override
    public void onConversionDataFail(String errorMessage) {
        //AppsFlyerConversionListener
        settings.setAppsFlyerConversionSuccessful(false);
        Timber.tag("AppsFlyerConvListener").d("Error getting conversion data: %s", errorMessage);
    }

    /**
     * Records success first, then logs each conversion attribute.
     */
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        //AppsFlyerConversionListener
        Timber.tag("AppsFlyerConvListener").d("Successful conversion");
        settings.setAppsFlyerConversionSuccessful(true);
        for (String attrName : conversionData.keySet()) {
            Timber.tag("AppsFlyerConvListener").d("  attribute[" + attrName + "]: " + conversionData.get(attrName));
        }
    }

    /**
     * Each session start resets PIN verification. A signed-in user on a device detected as rooted
     * is logged out. Otherwise AppLaunched is logged; signed-in users get a partner data fetch and
     * a recorded launch, and signed-out users are identified by the Sentry id through
     * identifyUser(null).
     */
    @Override
    public void onSessionStarted() {
        settings.setPinVerified(false);
        if (settings.hasAccessToken() && RootDetectionUtils.checkRootStatus(getApplicationContext())) {
            // A plain toast: the application context holds no activity for ViewUtils' custom one.
            Toast.makeText(getApplicationContext(), getString(StringRes2.rooted_device_message), Toast.LENGTH_SHORT).show();
            logout("rootedDevice");
            Analytics.logEventWithProperty("ForcedLogout", "reason", "RootedDevice");
        } else {
            Analytics.logEvent("AppLaunched");

            if (settings.hasAccessToken()) {
                FetchPartnerDataWorker.enqueue(this);
                settings.recordAppLaunch();
            } else {

				// Identify unauthenticated users as well
                identifyUser(null);
            }
        }
    }
}
