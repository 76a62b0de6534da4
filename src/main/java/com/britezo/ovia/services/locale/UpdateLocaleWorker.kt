/*
 * Sends the device's system locales to the server from a background job that waits for a network
 * connection. doWork compares them with the values saved in AppPreferences and calls
 * OviaRestService only for a logged-in user when the primary locale or the full list changed. The
 * saved values change only after that call reports success.
 */
package com.britezo.ovia.services.locale

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.utils.LocaleHelper
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

@HiltWorker
class UpdateLocaleWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val restService: OviaRestService,
    private val config: AppPreferences
) : CoroutineWorker(context, parameters) {

    companion object {
        /**
         * Using REPLACE under a fixed unique name cancels any still-pending request, so repeated
         * calls end in a single run.
         */
        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequestBuilder<UpdateLocaleWorker>()
                .setConstraints(constraints)
                .addTag("com.dordevan.services.locale.UpdateLocaleWorker")
                .build()

            WorkManager
                .getInstance(context)
                .beginUniqueWork("com.dordevan.services.locale.UpdateLocaleWorker", ExistingWorkPolicy.REPLACE, request)
                .enqueue()
        }
    }

    override suspend fun doWork(): Result {

        val prevLocale = config.preferredLocale
        // Nothing is stored before the first successful run.
        val prevLocales = config.getPreferredLocales()?.toList().orEmpty()

        val resourcesLocales = ConfigurationCompat
            .getLocales(Resources.getSystem().configuration)

        // The first supported system locale becomes the primary one; all system locales are reported
        var supportedLocale: Locale? = null
        // The list keeps the system's order, and List equality in the check below depends on that
        // order.
        val allResourcesLocales = (0 until resourcesLocales.size()).map { index ->
            val locale = resourcesLocales[index]!!
            if (supportedLocale == null && LocaleHelper.isSupportedLocale(locale)) {
                supportedLocale = locale
            }
            locale.toString()
        }

        // For two system locales where LocaleHelper accepts only the second, that second one is
        // primary; if it accepts none, the primary falls back to en_US.
        val newPrimaryLocale = supportedLocale?.toString() ?: "en_US"
        // Either no change since the last stored run or no logged-in user ends the job as
        // successful without any network call.
        if ((prevLocale == newPrimaryLocale && allResourcesLocales == prevLocales) ||
            !config.isUserLoggedIn()
        ) {
            return Result.success()
        }

        return withContext(Dispatchers.IO) {
            // Null when the primary is unchanged, which makes the block below leave out the
            // primary-locale property.
            val primaryLocale = newPrimaryLocale.takeIf { prevLocale != newPrimaryLocale }

            // Duplicates are dropped before joining, so en_US, de_DE, en_US gives
            // en_US.UTF-8,de_DE.UTF-8.
            UpdatableBuilder.Builder()
                .addBasicTimestampProperty(
                    "269",
                    allResourcesLocales.toSet().joinToString(separator = ".UTF-8,", postfix = ".UTF-8")
                )
                .apply {
                    if (!primaryLocale.isNullOrEmpty()) {
                        addBasicTimestampProperty(
                            "268",
                            "${primaryLocale}.UTF-8"
                        )
                    }
                }
                .build()
                .let { restService.updateDataCoroutine(it) }
                .also { status ->
                    if (status.isSuccess()) {
                        // Storing both values is what lets the check above skip the next run when
                        // nothing has changed.
                        config.setPreferredLocale(newPrimaryLocale)
                        config.setPreferredLocales(allResourcesLocales.toSet())
                        OviaApplication.getInstance().onBackgroundSync()
                    }
                }
            Result.success()
        }
    }
}
