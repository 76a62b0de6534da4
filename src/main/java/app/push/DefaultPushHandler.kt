/*
 * Handles pushes that carry a JSON string under the default key, or plain message and PUSH_URL
 * keys. It tracks them once both a message and a URL are found. The notification's title and body
 * win. JSON fields fill what they leave null, then plain data keys if the JSON step fails.
 */
package app.push

import com.google.firebase.messaging.RemoteMessage
import org.json.JSONException
import org.json.JSONObject
import tracking.EventTracker

class DefaultPushHandler(private val notificationHandler: EventTracker) : PushMessageHandler {
    override fun shouldHandle(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey("default")
            || remoteMessage.data.containsKey("message") && remoteMessage.data.containsKey(
                "PUSH_URL"
            )
    }

    override fun handle(remoteMessage: RemoteMessage) {
        var title: String? = null
        var message: String? = null
        var url: String?
        try {
            title = remoteMessage.notification?.title
            message = remoteMessage.notification?.body
            // A JSONException or NullPointerException raised from here is caught below, which then
            // reads the plain data keys instead.
            val json = JSONObject(remoteMessage.data["default"])
            if (message == null) {
                message = json.optString("message")
            }
            if (title == null) {
                title = json.optString("title")
            }
            url = json.optString("PUSH_URL")
        } catch (e: Exception) {
            // Any other exception type is rethrown rather than handled.
            if (e !is JSONException && e !is NullPointerException) {
                throw e
            }
            // No usable JSON payload: fall back to the plain data keys
            message = message ?: remoteMessage.data["message"]
            if (title == null) {
                title = remoteMessage.data["title"]
            }
            url = remoteMessage.data["PUSH_URL"]
        }
        // The title may still be null here; only the message and URL decide whether the push is
        // tracked.
        if (!message.isNullOrEmpty() && !url.isNullOrEmpty()) {
            notificationHandler.track(title, message, url, null)
        }
    }
}
