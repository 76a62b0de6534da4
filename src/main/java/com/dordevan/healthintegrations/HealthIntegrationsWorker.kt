/*
 * Runs a background sync of chosen health integrations: schedule stores their enum names as input
 * and enqueues one network-bound job, and doWork turns each name back into an integration and
 * syncs them in order.
 */
package com.dordevan.healthintegrations

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.britezo.ovia.application.BaseApplication
import java.io.IOException
import timber.log.Timber

/**
 * Syncs the given health-store integrations with the server: each reads its new data and sends
 * it with the app's own settings and REST service.
 */
class HealthIntegrationsWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        // No input list means nothing to sync, so the work ends as successful.
        val names = inputData.getStringArray(INTEGRATIONS_KEY) ?: return Result.success()
        val application = BaseApplication.getInstance()
        val integrationFactory = IntegrationFactory()
        return try {
            for (name in names) {
                // valueOf matches the names written by schedule; a name with no matching constant
                // throws, and only IOException is caught below.
                integrationFactory.create(IntegrationType.valueOf(name)).syncIntegration(
                    applicationContext,
                    application.restService,
                    application.settings
                )
            }
            Result.success()
        } catch (e: IOException) {
            Timber.tag("HealthConnectTag").w(e, "Health integrations sync failed")
            Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "health_integrations_sync"
        private const val INTEGRATIONS_KEY = "health_integrations_list"

        /**
         * Runs one sync once the device is online; a sync still waiting is replaced.
         */
        @JvmStatic
        fun schedule(context: Context, integrations: List<IntegrationType>) {
            val request = OneTimeWorkRequest.Builder(HealthIntegrationsWorker::class.java)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .setInputData(workDataOf(INTEGRATIONS_KEY to integrations.map { it.name }.toTypedArray()))
                .build()
            // Under REPLACE the waiting request is dropped for this one, so its integration list
            // is replaced, not merged.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
