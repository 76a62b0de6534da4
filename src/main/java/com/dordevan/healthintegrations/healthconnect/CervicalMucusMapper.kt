/*
 * Maps cervical mucus appearance between app codes 1 to 4 and Health Connect appearance constants.
 * toCervicalMucusRecord turns one code into a manual-entry record, or null for any other value.
 * putCervicalMucusData groups records by local day and writes one code per day into the caller's
 * map under a yyyy-MM-dd key.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.CervicalMucusRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.britezo.ovia.data.model.MetaData
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDate

fun toCervicalMucusRecord(metaData: MetaData, instant: Instant, offset: ZoneOffset): CervicalMucusRecord? {
    // The match is against Int literals, so the value must be a boxed Int; e.g. 3 gives creamy,
    // while 0 or 5 gives null.
    val appState = when (metaData.value) {
        1 -> CervicalMucusRecord.APPEARANCE_DRY
        2 -> CervicalMucusRecord.APPEARANCE_WATERY
        3 -> CervicalMucusRecord.APPEARANCE_CREAMY
        4 -> CervicalMucusRecord.APPEARANCE_EGG_WHITE
        else -> null
    }

    return if (appState != null) {
        CervicalMucusRecord(
            instant, offset, Metadata.manualEntry(),
            appState
        )
    } else {
        null
    }
}

fun putCervicalMucusData(
    records: List<CervicalMucusRecord>,
    dataMap: MutableMap<String, Any>
) {
    /**
     * Text: Dry, Watery, Creamy, Egg White
     * Value: 1,2,3,4
     */
    val localDatesToValue = records.groupBy { epochMillisToLocalDate(it.time.toEpochMilli()) }
    localDatesToValue.forEach { (localDate, records) ->
        val record = records.first()
        val appState = when (record.appearance) {
            CervicalMucusRecord.APPEARANCE_DRY -> 1
            // Sticky has no code of its own and is written as 3, the same as creamy.
            CervicalMucusRecord.APPEARANCE_STICKY, CervicalMucusRecord.APPEARANCE_CREAMY -> 3
            CervicalMucusRecord.APPEARANCE_WATERY -> 2
            CervicalMucusRecord.APPEARANCE_EGG_WHITE -> 4
            else -> null
        }
        // An appearance outside the handled set leaves that day absent from the map.
        appState?.let {
            val timePeriod = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            dataMap.put(timePeriod, it)
        }
    }
}
