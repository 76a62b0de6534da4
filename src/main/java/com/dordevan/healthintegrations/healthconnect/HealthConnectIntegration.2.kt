package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.changes.UpsertionChange
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.britezo.ovia.application.AppPreferences
import java.time.LocalDateTime
import text.DateUtils2

suspend fun readData(
    client: HealthConnectClient,
    prefs: AppPreferences,
    excludeOrigin: String,
    type: HealthConnectType,
    onRecords: (Collection<Record>, MutableMap<String, Any>) -> Unit
): MutableMap<String, Any> {
    val results = mutableMapOf<String, Any>()

    // A type tied to a mode syncs only while the app is in that mode. Otherwise the map comes back
    // empty and the stored token is left unchanged.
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

    // The token is saved only after every onRecords call has returned. If one throws, the old
    // token remains and the same data is read again next time.
    prefs.setHealthConnectChangesToken(type.pid, newToken)

    return results
}

private suspend fun getChangedData(
    token: String,
    client: HealthConnectClient,
    type: HealthConnectType,
    excludeOrigin: String,
    results: MutableMap<String, Any>,
    onRecords: (Collection<Record>, MutableMap<String, Any>) -> Unit
): String {
    var changesResponse = client.getChanges(token)

    while (true) {
        // An expired token restarts from a 30-day window, because a null prefs skips the stored
        // sync timestamp. Records already passed to onRecords from earlier pages stay in results.
        if (changesResponse.changesTokenExpired)  {
            // Expired token: fall back to reading the default range again
            val startTime = calculateSyncStartTime(null)
            return getDataForRange(client, type, excludeOrigin, results, onRecords, startTime)
        } else {
            // Only upserted records are passed on, so deletions are dropped.
            val recordsList = changesResponse.changes
                .filterIsInstance<UpsertionChange>()
                .map { it.record }

            val changedRecords = recordsList.filter {
                it.metadata.dataOrigin.packageName != excludeOrigin
            }

            onRecords(changedRecords, results)
        }

        val nextChangesToken = changesResponse.nextChangesToken

        // Pages are followed until hasMore is false, and the final page's token is returned.
        if (changesResponse.hasMore) {
            changesResponse = client.getChanges(nextChangesToken)
        } else {
            return nextChangesToken
        }
    }
}

private suspend fun getDataForRange(
    client: HealthConnectClient,
    type: HealthConnectType,
    excludeOrigin: String,
    results: MutableMap<String, Any>,
    onRecords: (Collection<Record>, MutableMap<String, Any>) -> Unit,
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

    // When every record comes from excludeOrigin, onRecords still runs with an empty collection.
    if (records.isNotEmpty()) {
        val changedRecords = records.filter {
            it.metadata.dataOrigin.packageName != excludeOrigin
        }
        onRecords(changedRecords, results)
    }

    return getChangesToken(client, type)
}

private suspend fun getChangesToken(
    client: HealthConnectClient,
    type: HealthConnectType
): String = client.getChangesToken(
    ChangesTokenRequest(setOf(type.recordType))
)

private fun calculateSyncStartTime(prefs: AppPreferences?): LocalDateTime {
    return if (prefs != null && prefs.lastHealthConnectSyncTimestamp > 0) {
        DateUtils2.epochSecondsToLocalDateTime(prefs.lastHealthConnectSyncTimestamp)
    } else {
        LocalDateTime.now().minusDays(30)
    }
}
