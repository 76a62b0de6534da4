// Stand-in for the Helpshift support SDK (com.helpshift, SDK X generation), which no registry serves: no support service is reachable.
package com.helpshift

import android.app.Activity
import android.app.Application
import android.util.Log

/**
 * The SDK's entry point. Install, user and metadata calls are held; with no service there are no
 * messages (an unread count is answered with 0) and no conversation or FAQ screen to open.
 */
object Helpshift {
    private const val TAG = "Helpshift"

    private var listener: HelpshiftEventsListener? = null
    private var installed = false
    private var userData: Map<String, Any?> = emptyMap()
    private var metadata: Map<String, Any?> = emptyMap()

    @JvmStatic
    @Throws(UnsupportedOSVersionException::class)
    fun install(application: Application, platformId: String, domain: String, config: Map<String, Any?>?) {
        installed = true
    }

    @JvmStatic
    fun setHelpshiftEventsListener(eventsListener: HelpshiftEventsListener?) {
        listener = eventsListener
    }

    /** Nothing was ever received, so the listener hears an unread count of 0. */
    @JvmStatic
    fun requestUnreadMessageCount(shouldFetchFromServer: Boolean) {
        listener?.onEventOccurred("receivedUnreadMessageCount", mapOf("count" to 0, "fromCache" to !shouldFetchFromServer))
    }

    @JvmStatic
    fun updateMetadata(data: Map<String, Any?>) {
        metadata = data
    }

    @JvmStatic
    fun login(data: Map<String, Any?>) {
        userData = data
    }

    @JvmStatic
    fun logout() {
        userData = emptyMap()
    }

    @JvmStatic
    fun registerPushToken(token: String) {
        Log.d(TAG, "registerPushToken: no support service, token not sent")
    }

    @JvmStatic
    fun showConversation(activity: Activity, config: Map<String, Any?>) {
        Log.d(TAG, "showConversation: no support service (installed=$installed), nothing to show")
    }

    @JvmStatic
    fun showFAQs(activity: Activity, config: Map<String, Any?>) {
        Log.d(TAG, "showFAQs: no support service (installed=$installed), nothing to show")
    }
}
