package com.dordevan.healthintegrations.healthconnect

import a3.a_2
import a3.d_2
import androidx.health.connect.client.units.Temperature
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.model.enums.units.Units
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import text.epochMillisToLocalDate
import text.epochSecondsToLocalDateTime

/**
 * Missing, non-numeric, zero and negative values all return null, so no record is built for them.
 */
fun toTemperatureRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset,
    userUnits: Units
): a_2? {
    // Accepts a Double or an Int; an Int is widened, so 37 becomes 37.0. Any other type gives
    // null.
    val value = (metaData.value as? Double)
        ?: (metaData.value as? Int)?.toDouble()
    if (value == null || value <= 0.0) return null
    // Units only pick the scale the number is read in; the value is never converted.
    val temperature = if (userUnits.isMetric) {
        Temperature.celsius(value)
    } else {
        Temperature.fahrenheit(value)
    }
    return a_2(
        instant,
        offset,
        temperature
    )
}

// Keeps the last record of each day, keyed by that record's timestamp.
fun putLatestTemperatureByDay(
    records: MutableList<a_2>,
    dataMap: MutableMap<String, Double>,
    userUnits: Units
) {
    // groupBy keeps list order inside each day, so last() is the last record as given, which is
    // the latest only if the list is time-ordered.
    val groupedByDay = records.groupBy { record: a_2 ->
        epochMillisToLocalDate(record.time.toEpochMilli())
    }
    groupedByDay.forEach { entry ->
        val latest = entry.value.last()
        // The key is the full timestamp to the second, so sub-second parts are dropped.
        val dateString = epochSecondsToLocalDateTime(latest.time.epochSecond)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // An existing entry with the same key is overwritten.
        dataMap[dateString] = if (userUnits.isMetric) latest.b().inCelsius else latest.b().inFahrenheit
    }
}

/**
 * Same input rules as toTemperatureRecord.
 */
fun toTemperatureSampleRecord(
    metaData: MetaData,
    instant: Instant,
    offset: ZoneOffset,
    userUnits: Units
): d_2? {
    val value = (metaData.value as? Double)
        ?: (metaData.value as? Int)?.toDouble()
    if (value == null || value <= 0.0) return null
    val temperature = if (userUnits.isMetric) {
        Temperature.celsius(value)
    } else {
        Temperature.fahrenheit(value)
    }
    return d_2(
        instant,
        offset,
        temperature
    )
}

// Keeps the last record of each day, keyed by that record's timestamp.
fun putLatestTemperatureSampleByDay(
    records: MutableList<d_2>,
    dataMap: MutableMap<String, Double>,
    userUnits: Units
) {
    val groupedByDay = records.groupBy { record: d_2 ->
        epochMillisToLocalDate(record.time.toEpochMilli())
    }
    groupedByDay.forEach { entry ->
        val latest = entry.value.last()
        // Same keying and overwrite rules as putLatestTemperatureByDay.
        val dateString = epochSecondsToLocalDateTime(latest.time.epochSecond)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        dataMap[dateString] = if (userUnits.isMetric) latest.b().inCelsius else latest.b().inFahrenheit
    }
}
