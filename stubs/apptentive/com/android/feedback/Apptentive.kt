// Stand-in for the Apptentive (Alchemer) feedback SDK, apptentive.com.android.feedback: no feedback service is reachable.
package apptentive.com.android.feedback

import android.app.Application
import android.util.Log

/**
 * Registration always fails, as it would with no service to reach: events are dropped and no
 * survey or prompt is ever shown. The activity callback and the custom person data are only held.
 */
object Apptentive {
    private const val TAG = "Apptentive"

    private var activityInfo: ApptentiveActivityInfo? = null
    private val customPersonData = LinkedHashMap<String, String?>()

    @JvmStatic
    fun register(application: Application, configuration: ApptentiveConfiguration, callback: ((RegisterResult) -> Unit)? = null) {
        callback?.invoke(RegisterResult.Exception(IllegalStateException("No feedback service is available for key ${configuration.apptentiveKey}")))
    }

    @JvmStatic
    fun registerApptentiveActivityInfoCallback(info: ApptentiveActivityInfo) {
        activityInfo = info
    }

    @JvmStatic
    fun unregisterApptentiveActivityInfoCallback() {
        activityInfo = null
    }

    /** Not registered, so no interaction answers the event: it is only logged. */
    @JvmStatic
    fun engage(event: String) {
        Log.d(TAG, "engage($event): no feedback service, event dropped")
    }

    @JvmStatic
    fun addCustomPersonData(name: String, value: String?) {
        customPersonData[name] = value
    }

    @JvmStatic
    fun removeCustomPersonData(name: String) {
        customPersonData.remove(name)
    }
}
