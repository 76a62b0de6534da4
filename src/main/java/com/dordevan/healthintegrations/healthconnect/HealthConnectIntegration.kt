/*
 * Moves health records between the Health Connect store and the app's backend in both directions.
 * syncIntegration checks consent, availability and granted permissions. For each readable type it
 * then reads either the changes since a stored per-type token or a whole time range. Callbacks
 * fold the records into keyed maps, which are collected in an update builder and sent to the
 * service together with any deletions that cycle reading adds. Tokens are saved per type as reads
 * run, and the tokens from before the sync are put back if a backend request fails.
 * uploadHealthData goes the other way, turning app metadata into records that it inserts or
 * updates.
 */
package com.dordevan.healthintegrations.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BasalBodyTemperatureRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.CervicalMucusRecord
import androidx.health.connect.client.records.IntermenstrualBleedingRecord
import androidx.health.connect.client.records.MenstruationFlowRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.OvulationTestRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SexualActivityRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.WeightRecord
import com.dordevan.healthintegrations.HealthIntegrationProvider
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaRestService
import text.parseDateWithFormat
import text.parseLocalDateTimeOrNull
import text.isNotNullOrEmpty
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import androidx.health.connect.client.changes.UpsertionChange
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import text.epochSecondsToLocalDateTime

/**
 * Holds no state of its own. Each call builds a fresh client from the given context, and only the
 * companion keeps a shared value, the permission set.
 */
class HealthConnectIntegration : HealthIntegrationProvider {
    /**
     * Adapts putLatestWeightByDay to the readData callback shape, passing the user's
     * imperial-weight preference so the mapper can pick the unit.
     */
    private fun mapWeightData(
        appPrefs: AppPreferences,
        records: List<WeightRecord>,
        dataMap: MutableMap<String, Double>,
    ) {
        putLatestWeightByDay(records, dataMap, appPrefs.getImperialWeightUnits())
    }

    /**
     * Basal temperatures go through putLatestTemperatureByDay, while body temperatures below use
     * putLatestTemperatureSampleByDay. Both take the same imperial-temperature flag.
     */
    private fun mapBbtData(
        appPrefs: AppPreferences,
        records: List<BasalBodyTemperatureRecord>,
        dataMap: MutableMap<String, Double>,
    ) {
        val measureUnits = appPrefs.getImperialTemperatureUnits()
        putLatestTemperatureByDay(records, dataMap, measureUnits)
    }

    private fun mapBodyTemperatureData(
        appPrefs: AppPreferences,
        records: List<BodyTemperatureRecord>,
        dataMap: MutableMap<String, Double>,
    ) {
        val measureUnits = appPrefs.getImperialTemperatureUnits()
        putLatestTemperatureSampleByDay(records, dataMap, measureUnits)
    }

    /**
     * Steps must run in order: gate checks, per-type reads that advance tokens, optional cycle
     * reads, then backend calls. Only then is the sync either committed (timestamp saved) or
     * rolled back (tokens restored).
     */
    override suspend fun syncIntegration(
        context: Context,
        service: OviaRestService,
        appPrefs: AppPreferences,
    ) {
        // Without consent nothing is read, sent or saved, so both the last-sync timestamp and the
        // tokens stay as they were.
        if (!appPrefs.isGoogleHealthConnectConsented()) return
        // Availability depends on the user's country code as well as the device, so a supported
        // device can still be skipped.
        if (!HealthConnectAvailability.isAvailable(
                context,
                appPrefs.getUserCountryCode(),
            )
        ) {
            return
        }

        val healthConnectClient = HealthConnectClient.getOrCreate(context)

        val grantedPermissions =
            healthConnectClient.permissionController.getGrantedPermissions()
        // With no permissions granted there is nothing readable, and the method returns before any
        // token or timestamp is touched.
        if (grantedPermissions.isEmpty()) return

        // Captured once so the steps range and the saved sync timestamp end at the same moment.
        // Range reads in readData take their own later now() as the end.
        val now = LocalDateTime.now()
        // The local time is turned into epoch seconds in the system zone. calculateSyncStartTime
        // turns it back into the start of the next range.
        val endTimestamp = now.atZone(ZoneId.systemDefault()).toEpochSecond()
        val appPackageName = context.packageName

        // Every update payload carries this source_type top-level property, even when no data keys
        // are added.
        val userUpdateBuilder = UpdatableBuilder.Builder()
            .addTopLevelProperty("source_type", 28)
        val userDeleteBuilder = UpdatableBuilder.Builder()
        // Tokens as they were before this sync, put back if a request fails so the same changes
        // are read again next time.
        val previousTokens = HealthConnectType.entries.associateWith {
            appPrefs.getHealthConnectChangesToken(it.pid)
        }

        // Drops the entries whose record class is one of the three menstruation kinds, which are
        // handled by readCycleData. The PERIOD, FLOW and SPOTTING branches below throw if one of
        // them ever gets through.
        HealthConnectType.entries
            .filter {
                when (it.recordType) {
                    MenstruationPeriodRecord::class,
                    MenstruationFlowRecord::class,
                    IntermenstrualBleedingRecord::class,
                    -> false

                    else -> true
                }
            }
            .forEach { type ->
                if (!grantedPermissions
                        .contains(HealthPermission.getReadPermission(type.recordType))
                ) {
                    return@forEach
                }

                // The when covers every enum entry, so a new HealthConnectType entry needs a
                // branch here before this compiles.
                val type2DataMap = when (type) {
                    HealthConnectType.STEPS -> {
                        // Steps use their own range, from the stored sync start time to now,
                        // instead of going through readData.
                        val timeRange = TimeRangeFilter.between(
                            calculateSyncStartTime(appPrefs),
                            now,
                        )
                        // Steps read a plain range and never touch a changes token, so their
                        // window depends only on the last successful sync timestamp.
                        healthConnectClient.readStepsData(timeRange)
                    }

                    HealthConnectType.WEIGHT ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<WeightRecord>, dataMap: MutableMap<String, Double> ->
                            mapWeightData(appPrefs, records, dataMap)
                        }

                    HealthConnectType.BLOOD_PRESSURE ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<BloodPressureRecord>, dataMap: MutableMap<String, Any> ->
                            putBloodPressureRecords(records, dataMap)
                        }

                    HealthConnectType.BODY_TEMPERATURE ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<BodyTemperatureRecord>, dataMap: MutableMap<String, Double> ->
                            mapBodyTemperatureData(appPrefs, records, dataMap)
                        }

                    HealthConnectType.CERVICAL_FLUID ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<CervicalMucusRecord>, dataMap: MutableMap<String, Any> ->
                            putCervicalMucusData(records, dataMap)
                        }

                    HealthConnectType.OVULATION_TEST ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<OvulationTestRecord>, dataMap: MutableMap<String, Any> ->
                            putOvulationTestData(records, dataMap)
                        }

                    HealthConnectType.INTERCOURSE ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<SexualActivityRecord>, dataMap: MutableMap<String, Any> ->
                            putSexualActivityData(records, dataMap)
                        }

                    HealthConnectType.SLEEP ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<SleepSessionRecord>, dataMap: MutableMap<String, Any> ->
                            putSleepData(records, dataMap)
                        }

                    // PERIOD, FLOW and SPOTTING are filtered out above, so these three branches
                    // only exist to keep the when exhaustive.
                    HealthConnectType.PERIOD -> {
                        throw Exception("These data types should be skipped and handled separately")
                    }
                    HealthConnectType.FLOW -> {
                        throw Exception("These data types should be skipped and handled separately")
                    }
                    HealthConnectType.SPOTTING -> {
                        throw Exception("These data types should be skipped and handled separately")
                    }
                    HealthConnectType.BBT ->
                        readData(
                            healthConnectClient,
                            appPrefs,
                            appPackageName,
                            type,
                        ) { records: List<BasalBodyTemperatureRecord>, dataMap: MutableMap<String, Double> ->
                            mapBbtData(appPrefs, records, dataMap)
                        }
                }
                // Each type's map is stored under its pid. An empty result adds nothing, so a type
                // with no new data sends no key.
                if (type2DataMap.isNotEmpty()) userUpdateBuilder.addKeyValue(type.pid, type2DataMap)
            }

        // Cycle records are read only in OVIA mode. That read can add entries to both builders.
        if (appPrefs.getAppMode() == AppMode.OVIA) {
            readCycleData(
                healthConnectClient,
                grantedPermissions,
                appPrefs,
                userUpdateBuilder,
                userDeleteBuilder,
                appPackageName,
            )
        }

        // Both requests are always attempted, and a failure in either one marks the whole sync as
        // failed.
        var markAsSuccess = true

        // Deletions go first, and a failed delete still lets the update request run.
        if (userDeleteBuilder.isNotEmpty()) {
            val deleteResult = service.deleteDataCoroutine(userDeleteBuilder.build())
            if (!deleteResult.isSuccess()) markAsSuccess = false
        }

        if (userUpdateBuilder.isNotEmpty()) {
            val updateResult = service.updateDataCoroutine(userUpdateBuilder.build())
            if (!updateResult.isSuccess()) markAsSuccess = false
        }

        // Tokens were already saved inside readData, so success only needs the end timestamp,
        // which becomes the next steps and range start.
        if (markAsSuccess) {
            appPrefs.setLastHealthConnectSyncTimestamp(endTimestamp)
        } else {
            // A token that was null before the sync is stored as an empty string. readData treats
            // that as no token and reads the full default range next time.
            previousTokens.forEach { (type, token) ->
                appPrefs.setHealthConnectChangesToken(type.pid, token ?: "")
            }
        }
    }

    /**
     * Converts app metadata entries into Health Connect records and writes them in two batches,
     * inserts first and then updates.
     */
    override suspend fun uploadHealthData(
        context: Context,
        appPrefs: AppPreferences,
        data: List<MetaData?>,
        eventTimestamp: String,
    ) {
        if (!appPrefs.isGoogleHealthConnectConsented()) return
        if (!HealthConnectAvailability.isAvailable(
                context,
                appPrefs.getUserCountryCode(),
            )
        ) {
            return
        }

        val healthConnectClient = HealthConnectClient.getOrCreate(context)

        val grantedPermissions =
            healthConnectClient.permissionController.getGrantedPermissions()
        if (grantedPermissions.isEmpty()) return

        val appPackageName = context.packageName
        val recordsToInsert = mutableListOf<Record>()
        val recordsToUpdate = mutableListOf<Record>()

        for (metaData in data) {
            val type = HealthConnectType.fromPid(metaData!!.pid.toString())
            // Metadata whose pid matches no HealthConnectType is skipped without error.
            if (type == null) continue
            // Each type needs its own write permission. Entries without it are dropped while the
            // rest are still written.
            if (!grantedPermissions.contains(
                    HealthPermission.getWritePermission(type.recordType),
                )
            ) {
                continue
            }

            // The entry's own timestamp takes priority, and the event timestamp is used only when
            // it is null.
            val timestamp = metaData.timestamp ?: eventTimestamp
            // A full "yyyy-MM-dd HH:mm:ss" value is tried first. A value holding only the date
            // part falls back to midnight of that day.
            val localDateTime =
                timestamp.parseLocalDateTimeOrNull("yyyy-MM-dd HH:mm:ss")
                    ?: timestamp.parseDateWithFormat("yyyy-MM-dd")
                        .atStartOfDay()
            // The instant and the offset come from the same zoned time in the system zone, so the
            // record's stored offset matches the instant.
            val zonedDateTime = localDateTime.atZone(ZoneId.systemDefault())
            val instant = Instant.from(zonedDateTime)
            val zoneOffset = zonedDateTime.offset

            val newRecord =
                when (type) {
                    // Steps and sleep are read-only here. Their branches yield null, so nothing is
                    // written for them.
                    HealthConnectType.STEPS -> null

                    HealthConnectType.WEIGHT ->
                        toWeightRecord(
                            metaData,
                            instant,
                            zoneOffset,
                            appPrefs.getImperialWeightUnits(),
                        )

                    HealthConnectType.BLOOD_PRESSURE ->
                        toBloodPressureRecord(
                            metaData,
                            instant,
                            zoneOffset,
                        )

                    HealthConnectType.BODY_TEMPERATURE ->
                        toTemperatureSampleRecord(
                            metaData,
                            instant,
                            zoneOffset,
                            appPrefs.getImperialTemperatureUnits(),
                        )

                    HealthConnectType.CERVICAL_FLUID ->
                        toCervicalMucusRecord(
                            metaData,
                            instant,
                            zoneOffset,
                        )

                    HealthConnectType.OVULATION_TEST ->
                        toOvulationTestRecord(
                            metaData,
                            instant,
                            zoneOffset,
                        )

                    HealthConnectType.INTERCOURSE ->
                        toSexualActivityRecord(
                            metaData,
                            instant,
                            zoneOffset,
                        )

                    // Unlike the other mappers, period mapping also gets the client and the app
                    // package name.
                    HealthConnectType.PERIOD ->
                        mapPeriod(
                            healthConnectClient,
                            metaData,
                            instant,
                            zoneOffset,
                            appPackageName,
                        )

                    HealthConnectType.FLOW ->
                        createFlowRecord(
                            metaData,
                            instant,
                            zoneOffset,
                        )

                    HealthConnectType.SPOTTING ->
                        createSpottingRecord(
                            instant,
                            zoneOffset,
                        )

                    HealthConnectType.SLEEP -> null
                    HealthConnectType.BBT ->
                        toTemperatureRecord(
                            metaData,
                            instant,
                            zoneOffset,
                            appPrefs.getImperialTemperatureUnits(),
                        )
                }
            if (newRecord != null) {
                // Records whose metadata id is non-empty are sent as updates. All others are
                // inserted as new.
                if (newRecord.metadata.id.isNotNullOrEmpty()) {
                    recordsToUpdate.add(newRecord)
                } else {
                    recordsToInsert.add(newRecord)
                }
            }
        }
        // Updates are sent only after the insert batch has returned, and an empty update list ends
        // the method without calling the store.
        if (recordsToInsert.isNotEmpty()) healthConnectClient.insertRecords(recordsToInsert)
        if (recordsToUpdate.isEmpty()) return
        healthConnectClient.updateRecords(recordsToUpdate)
    }

    companion object {
        /**
         * Builds the set from each type's readData and writeData flags, so a type can add a read
         * permission, a write permission, both or neither.
         */
        val permissions =
            buildSet {
                HealthConnectType.entries.forEach { type ->
                    if (type.readData) {
                        add(HealthPermission.getReadPermission(type.recordType))
                    }
                    if (type.writeData) {
                        add(HealthPermission.getWritePermission(type.recordType))
                    }
                }
            }

        /**
         * True when the health store is available on this device and at least one of the app's
         * permissions is granted.
         */
        suspend fun isConnected(context: Context): Boolean {
            // The client is created only after the SDK reports itself available.
            if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) {
                return false
            }
            val granted = HealthConnectClient.getOrCreate(context)
                .permissionController.getGrantedPermissions()
            // Any single overlap counts as connected, even if most types are still ungranted.
            return granted.any { it in permissions }
        }
    }
}

/**
 * Reads one type's new records from the store and returns what onRecords put into a fresh map. The
 * type's changes token is advanced as a side effect.
 */
suspend fun <R : Record, V> readData(
    client: HealthConnectClient,
    prefs: AppPreferences,
    excludeOrigin: String,
    type: HealthConnectType,
    onRecords: (List<R>, MutableMap<String, V>) -> Unit
): MutableMap<String, V> {
    val results = mutableMapOf<String, V>()

    // A type tied to another app mode returns an empty map and leaves its token untouched.
    if (type.mode != null && prefs.appMode != type.mode) return results

    val changesToken = prefs.getHealthConnectChangesToken(type.pid)

    // With a stored token only the changes since the last sync are read, otherwise a full range is read
    val newToken = if (!changesToken.isNullOrEmpty()) {
        getChangedData(
            changesToken,
            client,
            type,
            excludeOrigin,
            results,
            onRecords
        )
    } else {
        val startTime = calculateSyncStartTime(prefs)
        getDataForRange(client, type, excludeOrigin, results, onRecords, startTime)
    }

    // The token is stored before the backend has accepted the data. syncIntegration relies on its
    // saved copy to undo this when a request fails.
    prefs.setHealthConnectChangesToken(type.pid, newToken)

    return results
}

/**
 * Pages through the change log from the given token and returns the token to store next. On an
 * expired token it falls back to a range read and returns that read's fresh token.
 */
private suspend fun <R : Record, V> getChangedData(
    token: String,
    client: HealthConnectClient,
    type: HealthConnectType,
    excludeOrigin: String,
    results: MutableMap<String, V>,
    onRecords: (List<R>, MutableMap<String, V>) -> Unit
): String {
    var changesResponse = client.getChanges(token)

    while (true) {
        // The expiry check runs for every page, so later pages can also trigger the fallback after
        // earlier pages were already passed to onRecords.
        if (changesResponse.changesTokenExpired)  {
            // Expired token: fall back to reading the default range again
            val startTime = calculateSyncStartTime(null)
            return getDataForRange(client, type, excludeOrigin, results, onRecords, startTime)
        } else {
            // Only upserts are kept. Deletion changes are dropped, so records removed from the
            // store are not reflected here.
            val recordsList = changesResponse.changes
                .filterIsInstance<UpsertionChange>()
                .map { it.record }

            // Changes are requested for this type's record class only, so each record is an R.
            @Suppress("UNCHECKED_CAST")
            val changedRecords = recordsList.filter {
                // Records this app wrote itself are excluded, so data sent by uploadHealthData is
                // not read back and sent to the backend again.
                it.metadata.dataOrigin.packageName != excludeOrigin
            } as List<R>

            // onRecords runs once per page on the same results map, so callbacks must add to the
            // map rather than replace what is there.
            onRecords(changedRecords, results)
        }

        val nextChangesToken = changesResponse.nextChangesToken

        // The loop ends only on the last page, or on an expired token. Each response's next token
        // feeds the next request.
        if (changesResponse.hasMore) {
            changesResponse = client.getChanges(nextChangesToken)
        } else {
            return nextChangesToken
        }
    }
}

/**
 * Reads the type's records from start to end with one readRecords request. It then asks for a new
 * changes token so the next sync can read only changes.
 */
private suspend fun <R : Record, V> getDataForRange(
    client: HealthConnectClient,
    type: HealthConnectType,
    excludeOrigin: String,
    results: MutableMap<String, V>,
    onRecords: (List<R>, MutableMap<String, V>) -> Unit,
    start: LocalDateTime,
    end: LocalDateTime = LocalDateTime.now()
): String {
    val timeRange = TimeRangeFilter.between(start, end)
    val request = ReadRecordsRequest(
        recordType = type.recordType,
        timeRangeFilter = timeRange
    )

    val response = client.readRecords(request)
    val records = response.records

    // An empty read skips the callback, but a fresh token is still returned.
    if (records.isNotEmpty()) {
        @Suppress("UNCHECKED_CAST")
        val changedRecords = records.filter {
            it.metadata.dataOrigin.packageName != excludeOrigin
        } as List<R>
        onRecords(changedRecords, results)
    }

    // The token is requested after the read, so changes made after this point show up in the next
    // change read.
    return getChangesToken(client, type)
}

/**
 * The token covers only this one record type, which is what lets getChangedData treat every
 * upserted record as that type's class.
 */
private suspend fun getChangesToken(
    client: HealthConnectClient,
    type: HealthConnectType
): String = client.getChangesToken(
    ChangesTokenRequest(setOf(type.recordType))
)

/**
 * A stored timestamp above zero marks a prior successful sync, and the range starts there.
 * Otherwise, or with null prefs, the range starts 30 days before now.
 */
private fun calculateSyncStartTime(prefs: AppPreferences?): LocalDateTime {
    return if (prefs != null && prefs.lastHealthConnectSyncTimestamp > 0) {
        epochSecondsToLocalDateTime(prefs.lastHealthConnectSyncTimestamp)
    } else {
        LocalDateTime.now().minusDays(30)
    }
}
