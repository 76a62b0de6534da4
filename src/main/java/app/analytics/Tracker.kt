package app.analytics

import android.app.Activity

/**
 * Implementers must provide sendEvent and isEnabled. The default methods funnel logEvent2,
 * logEventWithValue and sendEventWithProperty into sendEvent. onEvent, onEventEnded, onPause,
 * onResume and onScreen do nothing by default.
 */
interface Tracker {

    /**
     * Callback from Analytics
     *
     * @param eventName String
     * @param params Map<String,String>
     */
    fun sendEvent(eventName: String, params: Map<String, String>)

    /**
     * Callback from Analytics
     *
     * @param eventName String
     * @param property Event property
     * @param value Event property value
     */
    fun sendEventWithProperty(
        eventName: String,
        property: String?,
        value: String?
    ) {
        // The map holds at most one entry. Insertion order is kept.
        val params: MutableMap<String, String> =
            LinkedHashMap()
        if (property != null) {
            // Map values are non-null, so a null value becomes "". For example, property "plan"
            // with value null gives {"plan": ""}.
            params[property] = value ?: ""
        }
        sendEvent(eventName, params)
    }


    /**
     * Callback from Analytics
     *
     * @param eventName String
     */
    fun onEvent(eventName: String) {
    }

    /**
     * Callback from Analytics
     *
     * @param eventName String
     */
    fun logEvent2(eventName: String) {
        // With the defaults this reaches sendEvent with an empty map.
        logEventWithValue(eventName, null)
    }

    /**
     * Callback from Analytics
     *
     * @param eventName String
     * @param value Event Value
     */
    fun logEventWithValue(eventName: String, value: String?) {
        // The value is passed as the property name with a null value. For example, ("open",
        // "premium") reaches sendEvent as {"premium": ""}, and a null value gives an empty map.
        sendEventWithProperty(eventName, value, null)
    }

    /**
     * Callback from Analytics
     *
     * @param eventName String
     */
    fun onEventEnded(eventName: String) {
    }

    /**
     * Callback from Analytics
     *
     * @return true means analytics is enabled for this tracker, false if not
     */
    val isEnabled: Boolean

    /**
     * Callback from Analytics
     *
     * Noteworthy!
     * Do not override this method to track screen level, it takes care of app pause only
     * Use onScreen() to track screen events
     */
    fun onPause() {
    }

    /**
     * Callback from Analytics
     *
     * Noteworthy!
     * Do not override this method to track screen level, it takes care of app resume only
     * Use onScreen() to track screen events
     */
    fun onResume() {
    }

    /**
     * Callback from Analytics
     *
     * @param activity  the Activity whose screen is shown
     * @param title     String
     */
    fun onScreen(activity: Activity, title: String?) {
    }

    companion object Holder
}
