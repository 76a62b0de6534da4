/*
 * Forwards a fixed list of events, plus any the app supplies, to AppsFlyer, gated by a tracking
 * consent state. While the state is UNKNOWN, matching events are cached in AppPreferences.
 * setTrackingType(ALLOWED) replays that cache through sendEvent and then clears it, while
 * DISALLOWED discards the cache. Once tracking is allowed, SignUpCompleted and AppLaunched are
 * mapped to AppsFlyer's standard registration and login event types, and other listed events go
 * out under their own names with their params.
 */
package analytics2

import app.analytics.Tracker
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.britezo.ovia.analytics.AppsFlyerTrackingType
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.analytics.AnalyticEvent
import timber.log.Timber

class AppsFlyerAnalyticsTracker(appSupportedEvents: List<String>,
                                private val appConfig: AppPreferences) : Tracker {
    private val supportedEvents: List<String> = listOf("AppLaunched", "SignUpDisplayed",
        "SignUpCompleted", "HPELandingUnconfirmedConsumer",
        "HPELandingUnconfirmedConsumerAS", "HPELandingConfirmedConsumer",
        "HPELandingConfirmedConsumerAS", "HPELandingOviaPlus", "HPELandingOviaPlusAS",
        "HPEScreenOneDisplayed", "HPEScreenOneDisplayedAS", "HPEPersonalScreenDisplayed",
        "HPEPersonalScreenDisplayedAS", "HPEScreenDetails", "HPEScreenDetailsAS",
        "HPEPersonalScreenDetails", "HPEPersonalScreenDetailsAS", "HPETogglesPage")
    private var trackingType: AppsFlyerTrackingType = AppsFlyerTrackingType.UNKNOWN
    /**
     * Events outside this combined list are dropped by sendEvent in every tracking state.
     */
    private val filteredEvents = supportedEvents + appSupportedEvents

    private fun flushPendingEvents() {
        val cachedEvents = appConfig.cachedAppsFlyerEvents
        if (cachedEvents.isNullOrEmpty()) {
            return
        }

        for (event in cachedEvents) {
            sendEvent(event.eventName, event.params)
        }
        appConfig.clearCachedAppsFlyerEvents()
    }

    private fun logToAppsFlyer(eventName: String, params: Map<String, Any?>?) {
        Timber.d("Appsflyer logEvent(%s), params:", eventName)
        if (params != null) {
            for ((key, value) in params) {
                Timber.d("$key: $value")
            }
        }

        // Params may be null, as for the LOGIN event mapped from AppLaunched.
        AppsFlyerLib.getInstance().logEvent(OviaApplication.getInstance(), eventName, params)
    }

    override fun sendEvent(eventName: String, params: Map<String, String>) {
        if (eventName.isEmpty()) return

        if (filteredEvents.contains(eventName)) {
            when (trackingType) {
                AppsFlyerTrackingType.UNKNOWN -> appConfig.cacheAnalyticEvent(AnalyticEvent(eventName, params))
                AppsFlyerTrackingType.ALLOWED -> {
                    when (eventName) {
                        "SignUpCompleted" -> {
                            // Only the Registration_Method param is forwarded; a SignUpCompleted
                            // without it sends nothing.
                            if (params.containsKey("Registration_Method")) {
                                logToAppsFlyer(AFInAppEventType.COMPLETE_REGISTRATION, mapOf("Registration_Method" to params["Registration_Method"]))
                            }
                        }
                        "AppLaunched" -> {
                            logToAppsFlyer(AFInAppEventType.LOGIN, null)
                        }
                        else -> logToAppsFlyer(eventName, params)
                    }
                }
                // Events are dropped here without being cached.
                AppsFlyerTrackingType.DISALLOWED -> {

                }
            }
        }
    }

    fun setTrackingType(value: AppsFlyerTrackingType) {
        // Assigned before the when block so that flushPendingEvents, which goes back through
        // sendEvent, sees ALLOWED and logs the cached events instead of caching them again.
        trackingType = value
        when(trackingType) {
            AppsFlyerTrackingType.UNKNOWN -> {

            }
            AppsFlyerTrackingType.ALLOWED -> {
                flushPendingEvents()
            }
            AppsFlyerTrackingType.DISALLOWED -> {
                appConfig.clearCachedAppsFlyerEvents()
            }
        }
    }

    override val isEnabled = true
}
