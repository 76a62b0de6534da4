/*
 * Maps ovulation test results between numeric app codes and Health Connect result constants.
 * toOvulationTestRecord builds a manual-entry record for a recognised code. putOvulationTestData
 * groups records by local day and stores one code per day in the caller's map under a yyyy-MM-dd
 * key.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.OvulationTestRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.britezo.ovia.data.model.MetaData
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDate

fun toOvulationTestRecord(metaData: MetaData, instant: Instant, offset: ZoneOffset): OvulationTestRecord? {
    // Two codes share each of these results: 3 and 7 give positive, 5 and 6 give negative; 4, like
    // any unlisted or non-Int value, gives null.
    val appState = when (metaData.value) {
        1 -> OvulationTestRecord.RESULT_HIGH
        2 -> OvulationTestRecord.RESULT_INCONCLUSIVE
        3, 7 -> OvulationTestRecord.RESULT_POSITIVE
        5, 6 -> OvulationTestRecord.RESULT_NEGATIVE
        else -> null
    }

    return if (appState != null) {
        OvulationTestRecord(
            instant,
            offset,
            appState,
            Metadata.manualEntry()
        )
    } else {
        null
    }
}

fun putOvulationTestData(
    records: List<OvulationTestRecord>,
    dataMap: MutableMap<String, Any>
) {
    /**
     * Text: Negative, Inconclusive, High, Positive
     * Value: 6,2,1,3
     */
    val localDatesToValue = records.groupBy { epochMillisToLocalDate(it.time.toEpochMilli()) }
    localDatesToValue.forEach { (localDate, records) ->
        val record = records.first()
        // The reverse mapping is many-to-one: a record made from 7 reads back as 3, and one made
        // from 5 reads back as 6. Any result not matched above, positive included, becomes 3.
        val appState = when (record.result) {
            OvulationTestRecord.RESULT_NEGATIVE -> 6
            OvulationTestRecord.RESULT_HIGH -> 1
            OvulationTestRecord.RESULT_INCONCLUSIVE -> 2
            else -> 3
        }
        // appState is never null here, so every day group writes an entry, decided by that day's
        // first record.
        appState.let {
            val timePeriod = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            dataMap.put(timePeriod, it)
        }
    }
}
