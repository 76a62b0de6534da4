/*
 * Logs every Tracker call to Timber under the DebugAnalyticsTracker tag and sends nothing
 * elsewhere; the enabled flag given at construction is only reported back through isEnabled.
 */
package analytics2

import android.app.Activity
import app.analytics.Tracker
import timber.log.Timber

class DebugAnalyticsTracker(private var enabled: Boolean) : Tracker {
    override fun sendEvent(eventName: String, params: Map<String, String>) {
        Timber.tag(TAG).d("logEvent(%s), params:", eventName)
        // Each param gets its own log line after the event line.
        for ((key, value) in  params) {
            Timber.tag(TAG).d("$key: $value")
        }
    }

    override fun sendEventWithProperty(eventName: String, key: String?, value: String?) {
        Timber.tag(TAG).d("logEvent($eventName, $key, $value)")
    }

    override fun onScreen(activity: Activity, screenName: String?) {
        Timber.tag(TAG).d("logScreen(%s)", screenName)
    }

    override fun onEvent(eventName: String) {
        // Logged as the end of a timed event, matching the other trackers, where onEvent finishes
        // what onEventEnded started.
        Timber.tag(TAG).d("logTimedEventEnded(%s)", eventName)
    }

    override fun onEventEnded(eventName: String) {
        Timber.tag(TAG).d("logTimedEventStarted(%s)", eventName)
    }

    override val isEnabled get() = enabled

    override fun onResume() {
        Timber.tag(TAG).d("onResume()")
    }

    override fun onPause() {
        Timber.tag(TAG).d("onPause()")
    }

    companion object {
        private const val TAG = "DebugAnalyticsTracker"
    }
}
