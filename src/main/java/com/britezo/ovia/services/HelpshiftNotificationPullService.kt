package com.britezo.ovia.services

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.britezo.ovia.application.OviaApplication
import com.dordevan.helpshiftwrapper.HelpshiftWrapper

/**
 * Reads the help-desk unread message count through [HelpshiftWrapper], stores whether there are
 * unread messages and sends the notification sync broadcast.
 */
class HelpshiftNotificationPullService(
    context: Context,
    workerParams: WorkerParameters,
    private val helpshiftWrapper: HelpshiftWrapper
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            val count = helpshiftWrapper.getNotificationCount()
            val app = OviaApplication.getInstance()
            // A count of zero or less clears the flag.
            app.configuration.setHasHelpshiftNotifications(count > 0)
            LocalBroadcastManager.getInstance(app)
                .sendBroadcast(Intent("com.britezo.ovia.services.helpshift_notification_sync"))
            Result.success()
        } catch (e: Exception) {
            // A timeout or any Helpshift failure is retried later by WorkManager.
            Result.retry()
        }
    }
}
