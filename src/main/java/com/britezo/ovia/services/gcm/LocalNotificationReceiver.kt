/*
 * Turns a reminder alarm broadcast into a notification. createIntent packs a reminder's id, text,
 * trigger time and tracking url into extras under the keys below. onReceive reads them back and
 * posts the notification on the reminders channel. Its tap intent is built by the application for
 * that time, and afterwards the tracking url is pinged.
 */
package com.britezo.ovia.services.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.britezo.ovia.R
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.model.LocalNotification

/**
 * Shows a local reminder when its alarm goes off. A tap opens the calendar at the reminder's date;
 * showing it reports the reminder's visibility tracking url.
 */
class LocalNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing id becomes 0, which every broadcast without an id would share.
        val id = intent.getIntExtra(EXTRA_ID, 0)
        // Without text, no notification is shown and no ping is sent.
        val text = intent.getStringExtra(EXTRA_TEXT) ?: return
        // A missing time falls back to the current moment, which the tap intent then uses.
        val time = intent.getLongExtra(EXTRA_TIME, System.currentTimeMillis())
        val app = OviaApplication.getInstance()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel can only be created from API 26. Re-creating it with the same values on each
        // alarm changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.reminders_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        val openIntent = app.createNotificationIntent(context, time)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Using the reminder id as the request code keeps one tap intent per reminder.
        // FLAG_UPDATE_CURRENT refreshes that intent's extras with this alarm's values.
        val contentIntent = PendingIntent.getActivity(
            context,
            id,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.reminder_notification_icon)
            .setContentTitle(context.getString(R.string.reminder_notification_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        // Posting with the same id replaces a notification already shown for this reminder.
        manager.notify(id, notification)

        // The ping runs only after the notification has been posted.
        NetworkUtils.pingUrl(app.httpClient, intent.getStringExtra(EXTRA_TRACKING_URL))
    }

    companion object {
        private const val CHANNEL_ID = "reminders"
        private const val EXTRA_ID = "local_notification_id"
        private const val EXTRA_TEXT = "local_notification_text"
        private const val EXTRA_TIME = "local_notification_time"
        private const val EXTRA_TRACKING_URL = "local_notification_tracking_url"

        /**
         * The refresh service builds its alarm intents here, so the extra keys written and read
         * stay in one class.
         */
        fun createIntent(context: Context, reminder: LocalNotification, time: Long): Intent =
            Intent(context, LocalNotificationReceiver::class.java)
                .putExtra(EXTRA_ID, reminder.id)
                .putExtra(EXTRA_TEXT, reminder.text)
                .putExtra(EXTRA_TIME, time)
                .putExtra(EXTRA_TRACKING_URL, reminder.trackingUrl)
    }
}
