package com.dordevan.helpshiftwrapper

import android.app.Activity
import android.app.Application
import com.helpshift.HelpshiftAuthenticationFailureReason
import com.helpshift.UnsupportedOSVersionException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import nb.n_2
import nb.o_2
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
            Timber.tag("Helpshift").a(metaData)
        } catch (e: Exception) {
        }
    }

    /**
     * Gives up after 30000 ms (30 s) by throwing TimeoutCancellationException, which also runs the
     * cancellation handler.
     */
    suspend fun getNotificationCount(): Int = withTimeout(30000) {
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { n_2.o(null) }
            // Waits for the unread message count reported through the event listener
            n_2.o(object : o_2 {
                override fun a(eventType: String, config: Map<String, Any?>?) {
                    // Other event types are ignored, so the coroutine keeps waiting until the
                    // count arrives or the timeout fires.
                    if ("receivedUnreadMessageCount" == eventType) {
                        n_2.o(null)
                        val messageCount = config?.get("count") as Int
                        continuation.resume(messageCount, null)
                    }
                }

                override fun b(reason: HelpshiftAuthenticationFailureReason?) {
                }
            })
            n_2.n(true)
        }
    }

    fun updateMetadata(data: Map<String, Any?>) {
        n_2.i(data)
    }

    fun initialize(app: Application) {
        // UnsupportedOSVersionException is caught, so initialize never passes it on to the caller.
        try {
            n_2.j(
                app, appId, "support.example",
                null
            )
        } catch (e: UnsupportedOSVersionException) {
        }
    }

    fun setUserDetails(firstName: String, email: String) = n_2.k(
        mapOf(
            "userEmail" to email,
            "userName" to firstName
        )
    )

    fun clearUser() = n_2.l()
    fun registerPushToken(token: String) = n_2.m(token)

    fun showConversation(
        activity: Activity,
        extraData: HelpshiftExtraData,
        saveToConfig: (String) -> Unit
    ) {
        val data = extraData.toPayload()
        // The payload is saved and logged before the conversation opens.
        logAndCallback(data, saveToConfig)
        n_2.r(activity, data)
    }

    fun showFaqs(
        activity: Activity,
        extraData: HelpshiftExtraData,
        saveToConfig: (String) -> Unit
    ) {
        logAndCallback(extraData.toPayload(), saveToConfig)
        n_2.s(activity, extraData.toPayload())
    }

    companion object
}
