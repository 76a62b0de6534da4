/*
 * Receives Firebase push messages and token updates in a service injected through the Hilt base
 * class. A new token goes to a shared PushNotificationHandler together with the help-desk wrapper.
 * Each message is passed to the same handler with three handlers listed in order: help desk, deep
 * link, then default. The deep-link and default handlers share a PushNotifier, which posts the
 * notification itself.
 */
package com.britezo.ovia.services.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.fcm.injection.HiltMessagingServiceBase
import app.fcm.injection.PushNotificationHandler
import app.push.DeeplinkPushHandler
import app.push.DefaultPushHandler
import app.push.HelpshiftPushHandler
import com.britezo.ovia.R
import com.britezo.ovia.application.OviaApplication
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import tracking.EventTracker

/**
 * Receives the app's push messages and push tokens. Help-desk messages go to the help desk; the
 * others are shown as notifications that open their link in the app.
 */
class OviaFirebaseMessagingService : HiltMessagingServiceBase() {

    /**
     * This field is lateinit and both callbacks read it, so it must be injected before either
     * callback runs; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var helpshiftWrapper: HelpshiftWrapper

    /**
     * One handler serves both token updates and messages for the life of this service instance.
     */
    private val pushNotificationHandler = PushNotificationHandler()

    override fun onNewToken(token: String) {
        pushNotificationHandler.handleNewToken(token, helpshiftWrapper)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notifier = PushNotifier(applicationContext)
        // A fresh PushNotifier is built per message from the application context, so no
        // per-message state outlives the call.
        pushNotificationHandler.dispatchMessage(
            remoteMessage,
            listOf(
                HelpshiftPushHandler(helpshiftWrapper),
                DeeplinkPushHandler(notifier),
                DefaultPushHandler(notifier)
            )
        )
    }

    /**
     * Shows a push message: the title and message as a notification whose tap opens the link
     * through the app's deep-link activity.
     */
    private class PushNotifier(private val context: Context) : EventTracker {
        /**
         * The tracker arguments are used as the notification fields: eventName is the title,
         * category the body, action the link to open, and label the notification id.
         */
        override fun track(eventName: String?, category: String?, action: String?, label: String?) {
            val title = eventName.orEmpty()
            val message = category.orEmpty()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. Creating a channel that already exists
            // with the same values changes nothing, so this can run on every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        CHANNEL_ID,
                        context.getString(R.string.push_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
            // A label of "42" gives id 42. A null or non-numeric label uses the hash of the title
            // plus the message, so identical texts reuse one id and the newer notification
            // replaces the older one.
            val id = label?.toIntOrNull() ?: (title + message).hashCode()
            val openIntent = Intent(context, OviaApplication.getInstance().activityClass)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // With no link the tap simply opens the app's activity; a link turns the intent into
            // ACTION_VIEW on that URI.
            if (!action.isNullOrEmpty()) {
                openIntent.action = Intent.ACTION_VIEW
                openIntent.data = Uri.parse(action)
            }
            // The notification id doubles as the request code, so notifications with different ids
            // keep separate pending intents. Android 12 and later require an explicit mutability
            // flag such as FLAG_IMMUTABLE.
            val contentIntent = PendingIntent.getActivity(
                context,
                id,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.reminder_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
            manager.notify(id, notification)
        }
    }

    private companion object {
        const val CHANNEL_ID = "push_messages"
    }
}
