/*
 * Maps protection use during sexual activity between app codes 2 and 3 and Health Connect
 * protection constants. toSexualActivityRecord creates a manual-entry record for those codes and
 * returns null otherwise. putSexualActivityData takes the first record of each local day and
 * writes its code into the caller's map under a yyyy-MM-dd key.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.SexualActivityRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.britezo.ovia.data.model.MetaData
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDate

fun toSexualActivityRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset
): SexualActivityRecord? {
    // Only 2, unprotected, and 3, protected, are accepted; any other value, or a value that is not
    // an Int, gives null.
    val appState = when (metaData.value) {
        2 -> SexualActivityRecord.PROTECTION_USED_UNPROTECTED
        3 -> SexualActivityRecord.PROTECTION_USED_PROTECTED
        else -> null
    }

    return if (appState != null) {
        SexualActivityRecord(
            instant,
            offset,
            Metadata.manualEntry(),
            appState
        )
    } else {
        null
    }
}

fun putSexualActivityData(
    records: List<SexualActivityRecord>,
    dataMap: MutableMap<String, Any>
) {
    /**
     * Text: Unprotected, Protected
     * Value: 2,3
     * PROTECTION_USED_PROTECTED = 1
     * PROTECTION_USED_UNKNOWN = 0
     */
    val localDatesToValue = records.groupBy { epochMillisToLocalDate(it.time.toEpochMilli()) }
    localDatesToValue.forEach { (localDate, records) ->
        val record = records.first()
        // Unknown and unprotected both map to 2, so either way the day reads as unprotected; any
        // other constant leaves the day out of the map.
        val appState = when (record.protectionUsed) {
            SexualActivityRecord.PROTECTION_USED_PROTECTED -> 3
            SexualActivityRecord.PROTECTION_USED_UNKNOWN -> 2
            SexualActivityRecord.PROTECTION_USED_UNPROTECTED -> 2
            else -> null
        }
        appState?.let {
            val timePeriod = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            dataMap.put(timePeriod, it)
        }
    }
}
