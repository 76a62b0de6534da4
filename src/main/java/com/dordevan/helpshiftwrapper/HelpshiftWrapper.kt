package com.dordevan.helpshiftwrapper

import android.app.Activity
import android.app.Application
import com.helpshift.HelpshiftAuthenticationFailureReason
import com.helpshift.UnsupportedOSVersionException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import com.helpshift.Helpshift
import com.helpshift.HelpshiftEventsListener
import org.json.JSONObject
import timber.log.Timber

class HelpshiftWrapper(
    private val appId: String
) {

    /**
     * Serialises the payload to JSON, stores it through the callback, then logs it. Any exception
     * is caught, so callers always go on to open the screen.
     */
    private fun logAndCallback(data: Map<String, Any?>, saveToConfig: (String) -> Unit) {
        try {
            val metaData = JSONObject(data).toString()
            saveToConfig(metaData)
            Timber.tag("Helpshift").d(metaData)
        } catch (e: Exception) {
        }
    }

    /**
     * Gives up after 30000 ms (30 s) by throwing TimeoutCancellationException, which also runs the
     * cancellation handler.
     */
    suspend fun getNotificationCount(): Int = withTimeout(30000) {
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { Helpshift.setHelpshiftEventsListener(null) }
            // Waits for the unread message count reported through the event listener
            Helpshift.setHelpshiftEventsListener(object : HelpshiftEventsListener {
                override fun onEventOccurred(eventType: String, config: Map<String, Any?>?) {
                    // Other event types are ignored, so the coroutine keeps waiting until the
                    // count arrives or the timeout fires.
                    if ("receivedUnreadMessageCount" == eventType) {
                        Helpshift.setHelpshiftEventsListener(null)
                        val messageCount = config?.get("count") as Int
                        continuation.resume(messageCount, null)
                    }
                }

                override fun onUserAuthenticationFailure(reason: HelpshiftAuthenticationFailureReason?) {
                }
            })
            Helpshift.requestUnreadMessageCount(true)
        }
    }

    fun updateMetadata(data: Map<String, Any?>) {
        Helpshift.updateMetadata(data)
    }

    fun initialize(app: Application) {
        // UnsupportedOSVersionException is caught, so initialize never passes it on to the caller.
        try {
            Helpshift.install(
                app, appId, "support.example",
                null
            )
        } catch (e: UnsupportedOSVersionException) {
        }
    }

    fun setUserDetails(firstName: String, email: String) = Helpshift.login(
        mapOf(
            "userEmail" to email,
            "userName" to firstName
        )
    )

    fun clearUser() = Helpshift.logout()
    fun registerPushToken(token: String) = Helpshift.registerPushToken(token)

    fun showConversation(
        activity: Activity,
        extraData: HelpshiftExtraData,
        saveToConfig: (String) -> Unit
    ) {
        val data = extraData.toPayload()
        // The payload is saved and logged before the conversation opens.
        logAndCallback(data, saveToConfig)
        Helpshift.showConversation(activity, data)
    }

    fun showFaqs(
        activity: Activity,
        extraData: HelpshiftExtraData,
        saveToConfig: (String) -> Unit
    ) {
        logAndCallback(extraData.toPayload(), saveToConfig)
        Helpshift.showFAQs(activity, extraData.toPayload())
    }

    companion object
}
