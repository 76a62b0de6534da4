/*
 * Application object for the fertility app. At startup it builds a coroutine scope and registers
 * the analytics trackers, and as the AdLoaderController it loads ad targeting info and reports it
 * as user properties. A load runs refreshAdInfo, then getAdInfoRequestAsync, then loadAdInfo, then
 * AdInfoPresenter.fetchData, then refreshAds. At most one running load is kept in adInfoRequest;
 * onStart starts a load and onStop cancels it. onCreate must run before any method that uses
 * coroutineScope or appsFlyerTracker, because both are lateinit. Settings' appMode selects the ad
 * targets, the settings service class and the theme.
 */
package com.britezo.fertility.application

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics.Analytics
import app.context.AdLoaderController
import app.ads.targeting.CyclePhaseTarget
import app.ads.targeting.DaysPreppedTarget
import app.ads.targeting.OviaGoalTarget
import app.ads.targeting.PostpartumTimeTarget
import app.ads.targeting.FertilityDaysFromSignupTarget
import app.ads.targeting.FertilityPushAllowedTarget
import app.ads.targeting.TimeCycleTarget
import ads.targeting.ConstantAdTarget
import ads.targeting.KeyedAdTarget
import ads.targeting.TrimesterAdTarget
import ads.targeting.YesNoAdTarget
import ads.targeting.AdTarget
import ads.targeting.FlaggedAdTarget
import analytics2.AmplifyAnalyticsTracker
import analytics2.ApptentiveAnalyticsTracker
import analytics2.AppsFlyerAnalyticsTracker
import analytics2.DebugAnalyticsTracker
import calendar.theme.ThemeHolder
import themes.ThemeDefaults
import com.dordevan.biometrics.SessionLockObserver
import com.dordevan.branding.theme.ThemeColorScheme
import com.dordevan.healthintegrations.HealthIntegrationsWorker
import com.dordevan.healthintegrations.IntegrationType
import com.dordevan.pregnancy.services.PregnancySettingsService
import com.dordevan.welcome.ui.NewWelcomeActivity
import com.britezo.fertility.services.FertilitySettingsService
import com.britezo.fertility.services.network.FertilityRestService
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.britezo.fertility.ui.activities.IntentFilterActivity
import com.britezo.fertility.ui.activities.MainActivity
import com.britezo.ovia.analytics.AppsFlyerTrackingType
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.AdInfoPresenter
import com.britezo.ovia.network.AdLoaderRestService
import com.britezo.ovia.services.gcm.LocalNotificationRefreshService
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.polonium.analytics.OviaAnalytics
import io.sentry.android.core.performance.AppStartMetrics
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FertilityApplication : FertilityBaseApplication(),
    DefaultLifecycleObserver,
    AdLoaderController {

    /**
     * The `as` cast throws ClassCastException if the shared instance is not a
     * FertilityApplication.
     */
    companion object {
        @JvmStatic
        fun getFertilityInstance(): FertilityApplication =
            OviaApplication.getInstance() as FertilityApplication

        @JvmStatic
        fun getInstance(): FertilityApplication = getFertilityInstance()
    }

    @Inject
    lateinit var fertilityRestService: FertilityRestService

    @Inject
    lateinit var adLoaderRestService: AdLoaderRestService

    @Inject
    lateinit var healthIntegrations: List<@JvmSuppressWildcards IntegrationType>

    /**
     * Shared by getAdInfoRequestAsync, which reuses or replaces it, and onStop, which cancels and
     * clears it.
     */
    private var adInfoRequest: Deferred<Unit>? = null
    /**
     * As a SupervisorJob, one failed child coroutine does not cancel the scope or its other
     * children.
     */
    private val supervisorJob = SupervisorJob()
    private lateinit var coroutineScope: CoroutineScope
    private lateinit var appsFlyerTracker: AppsFlyerAnalyticsTracker

    /**
     * Without an access token nothing is fetched and ads are not refreshed, so logged-out users
     * trigger no request.
     */
    private suspend fun loadAdInfo() {
        if (settings.hasAccessToken()) {
            AdInfoPresenter.fetchData(adLoaderRestService)
            refreshAds()
        }
    }

    override fun getMainIntent() = Intent(this, NewWelcomeActivity::class.java)

    /**
     * Synchronized on the application instance. Ad info is reset before refreshAds, so the
     * reported user properties reflect the cleared state.
     */
    @Synchronized
    override fun logout(reason: String) {
        super.logout(reason)
        LocalNotificationRefreshService.enqueueWork(this)
        AdInfoPresenter.resetAdManagerInfo()
        refreshAds()
    }

    override fun notifyAboutLogOut(token: String) {
        // Fire and forget on the scope, so the caller does not wait for the network call.
        coroutineScope.launch {
            try {
                restService.logout(token)
            } catch (e: Exception) {
                // The logout call is best effort; a failed request is dropped.
            }
        }
    }

    override fun refreshAdInfo() {
        coroutineScope.launch {
            getAdInfoRequestAsync().await()
        }
    }

    /**
     * Returns the stored request while it is still running; otherwise starts and stores a new load
     * on coroutineScope.
     * onStop cancels and clears the stored request.
     */
    suspend fun getAdInfoRequestAsync(): Deferred<Unit> {
        // If a second call arrives while the first load still runs, both get the same Deferred and
        // only one fetch happens. Once that load finishes, isActive is false and the next call
        // starts a new one.
        return adInfoRequest?.takeIf { it.isActive } ?: coroutineScope.async {
            loadAdInfo()
        }.also { adInfoRequest = it }
    }

    /**
     * The date travels in the bundle under "current_date" in milliseconds. The result is a new
     * Intent copied from the one MainActivity builds.
     */
    fun createCalendarIntent(context: Context, dateInMillis: Long): Intent {
        val bundle = Bundle().apply {
            putLong("current_date", dateInMillis)
        }
        return Intent(MainActivity.createIntent(context, "FertilityCalendarFragment", bundle))
    }

    /**
     * The cast fails if the base settings are not FertilityPrefs.
     */
    override fun getSettings() = super.getSettings() as FertilityPrefs

    override fun getRestService() = fertilityRestService

    /**
     * The old Configuration the legacy Java screens read, over the same preferences file on each
     * call; getConfiguration() stays the app's AppPreferences.
     */
    fun getOldConfiguration() = Configuration(this)

    /**
     * The legacy Java screens' analytics. It has no strategy: the app's events go through
     * Analytics' trackers.
     */
    fun getAnalytics() = OviaAnalytics(emptyList())

    override fun adLoaderService() = adLoaderRestService

    /**
     * Goes through the overridden isAdsEnabled, so each check can also update the AppsFlyer
     * tracking type.
     */
    override fun isEnabled() = isAdsEnabled

    /**
     * Ads were switched on: their targeting info is loaded again.
     */
    override fun adsEnabled() {
        refreshAdInfo()
    }

    override fun refreshAds() {
        // Reports whatever AdInfoPresenter currently holds, which after logout is the reset info.
        reportUserProperties(AdInfoPresenter.adManagerInfo)
    }

    override fun onSessionEnded(
        sessionEndTimestamp: Long,
        isFreshStart: Boolean
    ) {
        // Set before the base session-end handling runs.
        settings.setPlayDashboardAnimation(true)
        super.onSessionEnded(sessionEndTimestamp, isFreshStart)
    }

    override fun isAdsEnabled(): Boolean {
        // Once AppsFlyer conversion has succeeded, the tracking type follows the ads-enabled
        // result on every call. This needs appsFlyerTracker, so it must not run before onCreate.
        return super.isAdsEnabled().also {
            if (settings.isAppsFlyerConversionSuccessful) {
                appsFlyerTracker.setTrackingType(
                    AppsFlyerTrackingType.fromBoolean(
                        it
                    )
                )
            }
        }
    }

    override fun createLockObserver(activity: BaseActivity): DefaultLifecycleObserver {
        return SessionLockObserver(activity)
    }

    override fun getExtraModules(): List<AdTarget?> {
        val appMode = settings.appMode
        // Pregnancy mode gets seven targets and every other mode gets eight.
        // FertilityDaysFromSignupTarget, FlaggedAdTarget and FertilityPushAllowedTarget appear in
        // both lists.
        return if (appMode === AppMode.PREGNANCY) {
            listOf(
                FertilityDaysFromSignupTarget(),
                TrimesterAdTarget(),
                ConstantAdTarget(),
                FlaggedAdTarget(),
                YesNoAdTarget(),
                FertilityPushAllowedTarget(),
                KeyedAdTarget()
            )
        } else listOf(
            OviaGoalTarget(),
            TimeCycleTarget(),
            CyclePhaseTarget(),
            FertilityDaysFromSignupTarget(),
            FlaggedAdTarget(),
            FertilityPushAllowedTarget(),
            DaysPreppedTarget(),
            PostpartumTimeTarget()
        )
    }

    override fun createNotificationIntent(context: Context, dateInMillis: Long): Intent {
        return createCalendarIntent(context, dateInMillis)
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        super.onConversionDataSuccess(conversionData)
        // Set to true on success whatever the ads-enabled state is; later isAdsEnabled calls may
        // change it again.
        appsFlyerTracker.setTrackingType(AppsFlyerTrackingType.fromBoolean(true))
    }

    override fun onStart(owner: LifecycleOwner) {
        refreshAdInfo()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Cancelling and clearing means the next onStart always starts a fresh load rather than
        // awaiting a cancelled one.
        adInfoRequest?.cancel()
        adInfoRequest = null
    }

    override fun getReceiverClass(): Class<*> = FragmentHolderActivity::class.java

    override fun getActivityClass() = IntentFilterActivity::class.java

    override fun getServiceClass(): Class<*> {
        // Only OVIA mode uses the fertility settings service; every other mode, pregnancy
        // included, gets the pregnancy service.
        return if (settings.appMode === AppMode.OVIA) {
            FertilitySettingsService::class.java
        } else {
            PregnancySettingsService::class.java
        }
    }

    override fun getBranding(): ThemeColorScheme {
        // Unlike getServiceClass, this tests for PREGNANCY, so every non-pregnancy mode gets
        // ThemeDefaults.
        return if (settings.appMode === AppMode.PREGNANCY) {
            ThemeHolder.getDefaultTheme()
        } else {
            ThemeDefaults.getDefaultTheme()
        }
    }

    override fun getSignInIntent(context: Context): Intent {
        // Opens MainActivity on TimelineFragment without extra arguments.
        return MainActivity.createIntent(this, "TimelineFragment")
    }

    override fun onSessionStarted() {
        super.onSessionStarted()
        // Health sync is scheduled on each session start, but only while the Health Connect
        // consent flag is set.
        if (settings.isGoogleHealthConnectConsented) {
            HealthIntegrationsWorker.schedule(this, healthIntegrations)
        }
    }

    /**
     * Yields "android/com.britezo.fertility/8.7.1".
     */
    override fun getSentryDsn(): String {
        return String.format(
            "android/%s/%s",
            "com.britezo.fertility",
            "8.7.1"
        )
    }

    override fun onCreate() {
        // The start-metrics calls bracket all of onCreate, so base setup and tracker registration
        // count toward app start time.
        AppStartMetrics.onApplicationCreate(this)
        super<FertilityBaseApplication>.onCreate()
        // The scope is created only here, so refreshAdInfo, notifyAboutLogOut and
        // getAdInfoRequestAsync depend on onCreate having run. Dispatchers.Default runs loads off
        // the main thread.
        coroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)
        val appsEvents = AnalyticsEvents.EVENT_NAMES.toList()
        // The AppsFlyer tracker is kept in a field because isAdsEnabled and
        // onConversionDataSuccess change its tracking type later.
        appsFlyerTracker = AppsFlyerAnalyticsTracker(appsEvents, settings)
        // All four trackers are registered together, so events sent through Analytics reach each
        // of them.
        Analytics.addTrackers(
            DebugAnalyticsTracker(false),
            AmplifyAnalyticsTracker(initialized),
            ApptentiveAnalyticsTracker(AnalyticsEvents.EVENT_NAMES),
            appsFlyerTracker
        )
        AppStartMetrics.onApplicationPostCreate(this)
    }
}
