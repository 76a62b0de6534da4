/*
 * Reads the user's benefit-partner record from the REST service and saves one enterprise-user flag
 * in the app preferences. enqueue schedules a single unique run that waits for a network
 * connection. doWork skips signed-out users, retries when the response or its data is missing or
 * an IOException occurs, and otherwise writes the flag.
 */
package com.britezo.ovia.services

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.IOException
import timber.log.Timber

/**
 * Reads the user's benefit partner (property 3929) and records whether the user is an enterprise
 * user: one with a partner name, an enrollment date and partner services.
 */
@HiltWorker
class FetchPartnerDataWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val restService: OviaRestService,
    private val configuration: AppPreferences
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        // Without an access token there is nothing to read, so success ends the work and
        // WorkManager does not retry it.
        if (!configuration.hasAccessToken()) {
            return Result.success()
        }
        return try {
            // A null response or null data retries instead of clearing the flag, so the stored
            // value stays until a real answer arrives.
            val partnerData = restService.getProductPartnerData()?.data ?: return Result.retry()
            // An empty partner name, an empty enrollment date, or no partner services stores
            // false.
            configuration.setUserIsEnt(
                partnerData.partnerName.isNotEmpty() &&
                    partnerData.enrollmentDate.isNotEmpty() &&
                    partnerData.hasPartnerServices
            )
            Result.success()
        } catch (e: IOException) {
            Timber.w(e, "Partner data could not be read")
            // A network failure is handed back to WorkManager, which runs the work again under its
            // backoff.
            Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "fetch_partner_data"

        /**
         * Runs the fetch once the device is online; a fetch still waiting is replaced.
         */
        @JvmStatic
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequest.Builder(FetchPartnerDataWorker::class.java)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .build()
            // The fixed unique name means at most one fetch is queued at a time.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
