/*
 * Converts one numeric MetaData entry into a Health Connect temperature record, and reduces lists
 * of these records to one value per day in a map the caller supplies. There are two matching pairs
 * of functions, one for BasalBodyTemperatureRecord and one for BodyTemperatureRecord. Both pairs
 * pick Celsius or Fahrenheit from Units.isMetric, both when building a record and when reading it
 * back.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.BasalBodyTemperatureRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Temperature
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.model.enums.units.Units
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDate
import text.epochSecondsToLocalDateTime

fun toTemperatureRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset,
    userUnits: Units
): BasalBodyTemperatureRecord? {
    // Accepts a Double or an Int, so 36 becomes 36.0. Any other type, or null, ends up as null.
    val value = (metaData.value as? Double)
        ?: (metaData.value as? Int)?.toDouble()
    // Zero, negative and non-numeric values produce no record.
    if (value == null || value <= 0.0) return null
    val temperature = if (userUnits.isMetric) {
        Temperature.celsius(value)
    } else {
        Temperature.fahrenheit(value)
    }
    return BasalBodyTemperatureRecord(
        instant,
        offset,
        Metadata.manualEntry(),
        temperature
    )
}

// Keeps the last record of each day, keyed by that record's timestamp.
fun putLatestTemperatureByDay(
    records: List<BasalBodyTemperatureRecord>,
    dataMap: MutableMap<String, Double>,
    userUnits: Units
) {
    val groupedByDay = records.groupBy { record: BasalBodyTemperatureRecord ->
        epochMillisToLocalDate(record.time.toEpochMilli())
    }
    // groupBy keeps the input order within each day, so last() is the last record in list order
    // for that date. It is the latest one only if the input is sorted by time.
    groupedByDay.forEach { entry ->
        val latest = entry.value.last()
        val dateString = epochSecondsToLocalDateTime(latest.time.epochSecond)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // An entry already in the map under the same key is overwritten. With isMetric false, a
        // record holding 36.6 °C is stored as about 97.88.
        dataMap[dateString] = if (userUnits.isMetric) latest.temperature.inCelsius else latest.temperature.inFahrenheit
    }
}

fun toTemperatureSampleRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset,
    userUnits: Units
): BodyTemperatureRecord? {
    val value = (metaData.value as? Double)
        ?: (metaData.value as? Int)?.toDouble()
    // Same check as the basal mapper: a non-numeric or non-positive input returns null.
    if (value == null || value <= 0.0) return null
    val temperature = if (userUnits.isMetric) {
        Temperature.celsius(value)
    } else {
        Temperature.fahrenheit(value)
    }
    return BodyTemperatureRecord(
        instant,
        offset,
        Metadata.manualEntry(),
        temperature
    )
}

// Keeps the last record of each day, keyed by that record's timestamp.
fun putLatestTemperatureSampleByDay(
    records: List<BodyTemperatureRecord>,
    dataMap: MutableMap<String, Double>,
    userUnits: Units
) {
    val groupedByDay = records.groupBy { record: BodyTemperatureRecord ->
        epochMillisToLocalDate(record.time.toEpochMilli())
    }
    // Same per-day rule as the basal version, with the key formatted down to the second.
    groupedByDay.forEach { entry ->
        val latest = entry.value.last()
        val dateString = epochSecondsToLocalDateTime(latest.time.epochSecond)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        dataMap[dateString] = if (userUnits.isMetric) latest.temperature.inCelsius else latest.temperature.inFahrenheit
    }
}
