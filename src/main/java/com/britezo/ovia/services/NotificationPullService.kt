package com.britezo.ovia.services

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.helpshift.support.Support
import com.britezo.ovia.application.OviaApplication

/**
 * Reads the Helpshift notification count, sends a notification sync broadcast and stores in the
 * application configuration whether there are Helpshift notifications.
 */
class NotificationPullService(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        return try {
            val count = Support.getNotificationCount()
            val app = OviaApplication.getInstance()
            LocalBroadcastManager.getInstance(app)
                .sendBroadcast(Intent("com.britezo.ovia.services.helpshift_notification_sync"))
            // Update application config
            app.configuration.apply {
                // A count of zero or less clears the flag.
                setHasHelpshiftNotifications(count > 0)
            }
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            // Any failure, whether from Helpshift or from reaching the application, makes
            // WorkManager retry later instead of failing the work.
            ListenableWorker.Result.retry()
        }
    }
}
