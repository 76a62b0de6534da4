/*
 * Background job that refreshes the cached lookups. It fetches one response holding both the
 * "1119" and "1062" arrays, passes the parsed food items, nutrient details and symptoms to the
 * DAO, and asks WorkManager to retry on a null response, an I/O error or a JSON error. The
 * companion schedules the job weekly under network and battery constraints.
 */
package com.dordevan.lookuptools.data.caching

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.JsonUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

@HiltWorker
class LookupRefreshService @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val restService: OviaRestService,
    private val lookupDao: LookupCacheDao,
) :
        CoroutineWorker(context, workerParams) {

    /**
     * Runs the network call and the database writes on the IO dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            restService.latestValue(AppUtils.joinInts(1119, 1062))
                ?.let { response ->
                    val jsonObject = JSONObject(response.string())

                    val foodItems = FoodItem.Companion.parseJson(jsonObject)
                    lookupDao.insertAll(foodItems)

                    // Food items are already written by now, so a JSON error from here on leaves
                    // them stored while the job retries.
                    val nutrientDetails = NutrientDetails.Companion.parseJson(jsonObject)
                    lookupDao.deleteAll(nutrientDetails)

                    // Symptoms are numbered by position, as the repository stores them.
                    val symptoms = mutableListOf<SymptomItem>()
                    JsonUtils.forEachInArray(jsonObject, "1062") { json ->
                        symptoms.add(SymptomItem(symptoms.size, symptoms.size, json.getString("name"), json.getString("value")))
                    }
                    lookupDao.upsertAll(symptoms)

                    // Indicate whether the work finished successfully with the Result
                    Result.success()
                } ?: run {
                // A null response is treated as a passing failure and retried rather than failed.
                Timber.w("foodLookupResponse is null")
                Result.retry()
            }
        } catch (e: IOException) {
            Timber.d(e)
            Result.retry()
        } catch (e: JSONException) {
            Timber.d(e)
            Result.retry()
        }
    }


    companion object RefreshScheduler {
        fun schedulePeriodicRefresh(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()

            val work = PeriodicWorkRequest.Builder(
                LookupRefreshService::class.java,
                7L, TimeUnit.DAYS
            )
                .setConstraints(constraints)
                .build()

            // KEEP leaves an already queued request with this unique name untouched, so calling
            // this again does not reset the seven-day period.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("com.britezo.pregnancy.LookupRefreshServiceGcm:periodic",
                        ExistingPeriodicWorkPolicy.KEEP, work
                )
        }
    }
}
