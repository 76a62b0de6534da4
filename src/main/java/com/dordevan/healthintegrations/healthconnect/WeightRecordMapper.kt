/*
 * Turns one numeric MetaData entry into a Health Connect WeightRecord, and reduces weight records
 * to one value per day. Both directions use kilograms when Units.isMetric is true and pounds
 * otherwise.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.model.enums.units.Units
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDate
import text.epochSecondsToLocalDateTime

fun toWeightRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset,
    userUnits: Units
): WeightRecord? {
    val value = (metaData.value as? Double)
        ?: (metaData.value as? Int)?.toDouble()
    // A value of 0, a negative value or a non-numeric type yields null instead of a record.
    if (value == null || value <= 0.0) return null
    val mass = if (userUnits.isMetric) {
        Mass.kilograms(value)
    } else {
        Mass.pounds(value)
    }
    return WeightRecord(
        time = instant,
        zoneOffset = offset,
        metadata = Metadata.manualEntry(),
        weight = mass
    )
}

// Keeps the last record of each day, keyed by that record's timestamp.
fun putLatestWeightByDay(
    records: List<WeightRecord>,
    dataMap: MutableMap<String, Double>,
    units: Units?
) {
    val groupedByDay = records.groupBy { record: WeightRecord ->
        epochMillisToLocalDate(record.time.toEpochMilli())
    }
    groupedByDay.forEach { entry ->
        val latest = entry.value.last()
        val dateString = epochSecondsToLocalDateTime(latest.time.epochSecond)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // units is dereferenced only here. Null units therefore throw a NullPointerException as
        // soon as any record is present, while an empty list returns without touching it.
        dataMap[dateString] = if(units!!.isMetric) latest.weight.inKilograms else latest.weight.inPounds
    }
}
