/*
 * Downloads the country list in the background once the device has a network connection, and saves
 * country names and country codes in UserConfig as two separate strings joined with "!". enqueue
 * builds a one-time request that needs a connected network and schedules it as unique work, and
 * WorkManager later creates the worker through Hilt assisted injection and calls doWork. The names
 * and codes are written in the order the service returns them.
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
import app.UserConfig
import com.britezo.ovia.network.OviaRestService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltWorker
class FetchCountriesWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val restService: OviaRestService,
    private val configuration: UserConfig
) : CoroutineWorker(context, parameters) {

    /**
     * Returns success whenever the fetch returns normally. If getListOfCountries throws, the
     * exception leaves doWork and neither setting is written.
     */
    override suspend fun doWork(): Result {
        // Fetch list of countries from the API
        withContext(Dispatchers.IO) {
            val result = restService.getListOfCountries()
            // Lists are flattened with "!" as the separator, so ["Canada", "Chile"] becomes
            // "Canada!Chile" and an empty list becomes an empty string.
            configuration.setCountryNames(result.first.joinToString("!"))
            configuration.setCountryCodes(result.second.joinToString("!"))
        }
        return Result.success()
    }

    companion object {
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequest
                .Builder(FetchCountriesWorker::class.java)
                .setConstraints(constraints)
                .addTag("com.dordevan.services.FetchCountriesWorker")
                .build()

            // Unique work with REPLACE cancels a pending request under the same name, so repeated
            // calls leave at most one fetch queued.
            WorkManager
                .getInstance(context)
                .beginUniqueWork(
                    "com.dordevan.services.FetchCountriesWorker",
                    ExistingWorkPolicy.REPLACE,
                    request
                )
                .enqueue()
        }
    }
}
