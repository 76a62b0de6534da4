/*
 * Claims a push whose data holds only a deeplink key and which also has a notification, then
 * tracks its title, body and link.
 */
package app.push

import com.google.firebase.messaging.RemoteMessage
import tracking.EventTracker

class DeeplinkPushHandler(private val notificationHandler: EventTracker) : PushMessageHandler {
    override fun shouldHandle(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey("deeplink") && remoteMessage.data.keys.size == 1 && remoteMessage.notification != null
    }

    override fun handle(remoteMessage: RemoteMessage) {
        val title = remoteMessage.notification?.title
        val message = remoteMessage.notification?.body
        val deeplink = remoteMessage.data["deeplink"]
        // Tracking is skipped when any of the three is null or empty, for example a notification
        // with a title but no body.
        if (!title.isNullOrEmpty() && !message.isNullOrEmpty() && !deeplink.isNullOrEmpty()) {
            // Title, message, link and notification id, in the tracker's four slots.
            notificationHandler.track(title, message, deeplink, null)
        }
    }
}
