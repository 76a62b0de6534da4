/*
 * Sends app analytics events to Amplify Analytics, cleaning each event name through an
 * EventNameSanitizer capped at 50 characters and cutting each parameter value to 200 characters.
 * Screen views and single key/value events are funneled into sendEvent. Timed events take two
 * calls: onEventEnded stores a start timestamp in timedEventStarts, and a later onEvent with the
 * same name records the event with the elapsed milliseconds as a duration property, then clears
 * the stored start.
 */
package analytics2

import android.app.Activity
import app.analytics.Tracker
import app.lazy.PairFactory.pairOf
import com.amplifyframework.analytics.AnalyticsEvent
import com.amplifyframework.core.Amplify
import timber.log.Timber

class AmplifyAnalyticsTracker(enabled: Boolean) : Tracker{
    private var enabled: Boolean = false
    /**
     * Keyed by the raw, unsanitized event name; an entry lives only between onEventEnded and the
     * matching onEvent.
     */
    private val timedEventStarts = HashMap<String, Long>()
    private val sanitizer: EventNameSanitizer

    override fun sendEvent(eventName: String, params: Map<String, String>) {
        val newEventName = sanitizer.sanitize(eventName)
        Timber.tag("Amplify").i("Emitting event $eventName (sanitized to: $newEventName)")
        val builder = AnalyticsEvent.builder()
            .name(newEventName)
        for ((key, value) in params) {
            Timber.tag("Amplify").i("  param[$key]: '$value'")
            builder.addProperty(key, sanitizer.truncateParam(value))
        }
        Amplify.Analytics.recordEvent(builder.build())
    }

    override fun sendEventWithProperty(eventName: String, key: String?, value: String?) {
        val params = HashMap<String, String>()
        if (key != null && value != null) {
            params[key] = value
        }
        sendEvent(eventName, params)
    }

    override fun onEvent(eventName: String) {
        // Without a stored start, onEvent records nothing, so an onEvent that comes before
        // onEventEnded is silently dropped.
        if (timedEventStarts.containsKey(eventName)) {
            val start = timedEventStarts.remove(eventName)
            val builder = AnalyticsEvent.builder().name(sanitizer.sanitize(eventName))
            if (start != null) {
                // Elapsed time in milliseconds, e.g. a start of 1000 and a current time of 4500
                // give a duration of 3500.
                builder.addProperty("duration", (System.currentTimeMillis() - start).toInt())
            }
            Timber.tag("Amplify").i("--Recording timed event -> $eventName")
            Amplify.Analytics.recordEvent(builder.build())
        }
    }


    override fun onScreen(activity: Activity, screenName: String?) {
        if (screenName == null) {
            return
        }
        Timber.tag("Amplify").i("Emitting 'ScreenView' event for '$screenName'")
        sendEvent("ScreenView", mapOf(pairOf("screen", screenName)))
    }

    // Records the start time of a timed event.
    override fun onEventEnded(eventName: String) {
        timedEventStarts[eventName] = System.currentTimeMillis()
    }

    override fun logEventWithValue(eventName: String, value: String?) {
        sendEventWithProperty(eventName, value, "")
    }

    override val isEnabled: Boolean
        get() = enabled

    init {
        this.enabled = enabled
        sanitizer = EventNameSanitizer(50)
    }
}
