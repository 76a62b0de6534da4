package app.analytics

import android.app.Activity

/**
 * Single entry point for analytics. Every API call goes through the private dispatcher, which
 * forwards it to each registered tracker that reports itself enabled at that moment.
 */
object Analytics {
    /**
     * Mutable list of registered trackers. It is only read or written while holding its own lock.
     */
    private val trackers = mutableListOf<Tracker>()

    /**
     * A fresh array is published on every add and never changed afterwards, so dispatch iterates
     * it without locking. A tracker added during a dispatch only receives later calls.
     */
    @JvmStatic
    @Volatile
    var activeTrackers: Array<Tracker> = arrayOf()
        private set

    /**
     * The dispatcher implements Tracker itself so each API method forwards the same call by name.
     * Its own isEnabled is always true.
     */
    private val dispatcher: Tracker = object : Tracker {
        override val isEnabled: Boolean
            get() {
                return true
            }

        override fun sendEvent(eventName: String, params: Map<String, String>) {
            // isEnabled is checked on every call, so a tracker can be switched off or on without
            // being removed. An exception thrown by one tracker stops delivery to the trackers
            // after it.
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.sendEvent(eventName, params)
                }
            }
        }

        override fun sendEventWithProperty(
            eventName: String,
            property: String?,
            value: String?
        ) {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.sendEventWithProperty(eventName, property, value)
                }
            }
        }

        override fun onEvent(eventName: String) {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.onEvent(eventName)
                }
            }
        }

        override fun logEvent2(eventName: String) {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.logEvent2(eventName)
                }
            }
        }

        override fun logEventWithValue(eventName: String, value: String?) {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.logEventWithValue(eventName, value)
                }
            }
        }

        override fun onEventEnded(eventName: String) {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.onEventEnded(eventName)
                }
            }
        }

        override fun onPause() {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.onPause()
                }
            }
        }

        override fun onResume() {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.onResume()
                }
            }
        }

        override fun onScreen(activity: Activity, screenName: String?) {
            activeTrackers.forEach {
                if (it.isEnabled) {
                    it.onScreen(activity, screenName)
                }
            }
        }
    }

    /**
     * Add a new tracker to receive analytics events
     *
     * @param tracker [Tracker] instance to add to the list of trackers
     */
    @JvmStatic
    fun addTracker(tracker: Tracker) {
        // Registering the dispatcher would make every dispatch call itself without end.
        require(tracker !== dispatcher) { "Cannot add Analytics into itself" }
        // Duplicates are not checked, so adding the same tracker twice delivers each event to it
        // twice.
        synchronized(trackers) {
            trackers.add(tracker)
            // Publish a copy as the array that dispatch iterates over
            activeTrackers = trackers.toTypedArray()
        }
    }

    /**
     * Add new trackers to receive analytics events
     *
     * @param newTrackers [Tracker] instances to add to the list of trackers
     */
    @JvmStatic
    fun addTrackers(vararg newTrackers: Tracker) {
        // Each tracker is added and published separately. Trackers before one that fails stay
        // registered.
        newTrackers.forEach { addTracker(it) }
    }

    /*************** API methods **************/


    /**
     * Logs event with the given eventName and no eventProperties.
     * used to track the occurrence of an event
     *
     * @param eventName String: name of the event, cannot be null
     */
    @JvmStatic
    fun logEvent(eventName: String) {
        // Unless a tracker overrides logEvent2, the Tracker defaults turn this into sendEvent with
        // an empty params map.
        dispatcher.logEvent2(eventName)
    }

    /**
     * Logs event with the given eventName and eventProperty.
     * used to track the occurrence of an event with an attribute
     *
     * @param eventName String: name of the event, cannot be null
     * @param property String: name of the event property, may be null
     * @param value String: value of the event property
     */
    @JvmStatic
    fun logEventWithProperty(
        eventName: String,
        property: String?,
        value: String?
    ) {
        // With the Tracker default, a null property produces an empty map, and a null value is
        // sent as "".
        dispatcher.sendEventWithProperty(eventName, property, value)
    }

    /**
     * Logs event with the given event name and event properties defined in a map.
     * used to track the occurrence of an event with a map of attributes
     *
     * @param eventName String: name of the event, cannot be null
     * @param params Map: A mapping between a string key (Event Property) and a string
     * value (Event Property value)
     */
    @JvmStatic
    fun logEventWithParams(eventName: String, params: Map<String, String>){
        dispatcher.sendEvent(eventName, params)
    }

    /**
     * Tracking purpose for screen level
     *
     * @param activity Current Activity object
     * @param screenName String
     */
    @JvmStatic
    fun logScreen(activity: Activity, screenName: String?) {
        dispatcher.onScreen(activity, screenName)
    }


    /**
     * Forwards the start of an event to trackers that implement [Tracker.onEvent]
     */
    @JvmStatic
    fun onEvent(eventName: String) {
        dispatcher.onEvent(eventName)
    }

    /**
     * Forwards the end of an event to trackers that implement [Tracker.onEventEnded]
     */
    @JvmStatic
    fun onEventEnded(eventName: String) {
        dispatcher.onEventEnded(eventName)
    }

    /**
     * Tracks app pause here
     */
    @JvmStatic
    fun onPause() {
        dispatcher.onPause()
    }

    /**
     * Tracks app resume here
     */
    @JvmStatic
    fun onResume() {
        dispatcher.onResume()
    }
}
