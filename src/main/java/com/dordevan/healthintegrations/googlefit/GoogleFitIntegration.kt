/*
 * Reads blood pressure readings from the Google Fit history client and forwards them to the
 * backend through the REST service. The read window starts at the stored last-sync second, or
 * three months back when none is stored, and ends at the current time. Data points are collected
 * from daily buckets into a map keyed by the formatted start time. The backend update runs only
 * when at least one reading exists. The end second is saved as the new sync point only after the
 * backend reports success, so a failed or empty run re-reads the same window next time.
 */
package com.dordevan.healthintegrations.googlefit

import config.UserConfig
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.HealthDataTypes
import com.google.android.gms.fitness.data.HealthFields
import com.google.android.gms.fitness.request.DataReadRequest
import com.dordevan.healthintegrations.HealthIntegration
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import text.epochSecondsToLocalDateTime
import timber.log.Timber

class GoogleFitIntegration : HealthIntegration {
    override fun initiateFlow(
        context: Context,
        restService: OviaRestService,
        config: UserConfig
    ) {
        // Captured once so the request's end time and the value later saved as the sync point are
        // the same instant.
        val currentDate = LocalDateTime.now()
        // Continue from the last synced point, or look back three months on first sync
        val startTime = if (config.getGoogleFitLastSyncSeconds() > 0) {
            epochSecondsToLocalDateTime(config.getGoogleFitLastSyncSeconds())
        } else {
            currentDate.minusMonths(3)
        }

        val endTimeInZone = currentDate.atZone(ZoneId.systemDefault())
        // Kept because it becomes the next run's start point once the backend confirms the update.
        val endTimeInSeconds = endTimeInZone.toEpochSecond()
        val startTimeInSeconds = startTime.atZone(ZoneId.systemDefault()).toEpochSecond()

        val readRequest = DataReadRequest.Builder()
            .read(HealthDataTypes.TYPE_BLOOD_PRESSURE)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTimeInSeconds, endTimeInSeconds, TimeUnit.SECONDS)
            .build()

        // Resolves an account for the fitness options without an explicit sign-in here.
        val account = GoogleSignIn.getAccountForExtension(context, GoogleFitConfig.fitnessOptions())
        Fitness.getHistoryClient(context, account)
            .readData(readRequest)
            .addOnSuccessListener { response ->
                Timber.tag("GoogleFit")
                    .d("Blood pressure data request success")
                // Keys are second-precision local timestamps, so two points starting in the same
                // second overwrite each other and the later one wins.
                val bloodPressureRecords: MutableMap<String, Map<String, Int>> = mutableMapOf()
                for (bucket in response.buckets) {
                    val bloodPressureDataSet =
                        bucket.getDataSet(HealthDataTypes.TYPE_BLOOD_PRESSURE)
                    if (bloodPressureDataSet != null) {
                        // A data set whose dataPoints is null is treated as having no points.
                        for (dp in bloodPressureDataSet.dataPoints ?: emptyList()) {
                            // Float values are truncated by toInt, so 120.7 becomes 120.
                            bloodPressureRecords[epochSecondsToLocalDateTime(dp.getStartTime(TimeUnit.SECONDS))
                                .format(
                                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                                )] = mapOf(
                                "systolic" to dp.getValue(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC)
                                    .asFloat().toInt(),
                                "diastolic" to dp.getValue(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC)
                                    .asFloat().toInt()
                            )
                        }
                    }
                }
                Timber.tag("GoogleFit")
                    .d(bloodPressureRecords.toString())
                // With no readings, nothing is sent and the sync point stays where it was.
                if (bloodPressureRecords.isNotEmpty()) {
                    restService.updateData(
                        buildBloodPressureUpdate(bloodPressureRecords),
                        object : CallbackAdapter<PropertiesStatus>() {
                            override fun onResponseSucceeded(status: PropertiesStatus?) {
                                // A null status or a non-success status leaves the sync point
                                // unchanged, so the window is retried later.
                                if (status != null && status.isSuccess()) {
                                    config.setGoogleFitLastSyncSeconds(endTimeInSeconds)
                                    Timber.tag("GoogleFit")
                                        .d("Backend update request success")
                                } else {
                                    Timber.tag("GoogleFit")
                                        .d("Backend update request fail")
                                }
                            }
                        })
                }
            }
            .addOnFailureListener { e ->
                Timber.tag("GoogleFit")
                    .d("Blood pressure data request fail - ${e.localizedMessage}")
            }
    }

    /**
     * Builds a payload that maps each timestamp to its systolic and diastolic values, under key
     * "583", with source_type 27 at the top level.
     */
    private fun buildBloodPressureUpdate(bloodPressureRecords: Map<String, Map<String, Int>>): UpdatableBuilder {
        val records = mutableMapOf<String, Any>()
        bloodPressureRecords.forEach { (date, value) ->
            // Round-trip through JSON to get a plain, mutable map for the request body
            records[date] =
                GoogleFitConfig.mapAdapter().fromJson(GoogleFitConfig.mapAdapter().toJson(value))
                    ?.toMutableMap()
                        ?: mutableMapOf<Any, Any>()
        }

        return UpdatableBuilder.Builder()
            .addKeyValuePair(
                "583", records
            )
            .addTopLevelProperty("source_type", 27).build()
    }
}
