/*
 * Converts blood pressure readings between the app's MetaData form and Health Connect records.
 * toBloodPressureRecord reads integer systolic and diastolic values from a map and builds a
 * manual-entry record. putBloodPressureRecords does the reverse, writing each record into the
 * caller's map keyed by its timestamp.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Pressure
import com.britezo.ovia.data.model.MetaData
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import timber.log.Timber
import text.epochSecondsToLocalDateTime

fun toBloodPressureRecord(metaData: MetaData, instant: Instant, offset: ZoneOffset): BloodPressureRecord? {
    // Both values must be boxed Int; a Double or String under either key gives null, and the
    // reading is dropped.
    val systolic = (metaData.value as? Map<*, *>)?.get("systolic") as? Int
    val diastolic = (metaData.value as? Map<*, *>)?.get("diastolic") as? Int

    return if (systolic != null && diastolic != null) {
        BloodPressureRecord(
            instant, offset, Metadata.manualEntry(), Pressure.millimetersOfMercury(systolic.toDouble()),
            Pressure.millimetersOfMercury(diastolic.toDouble())
        )
    } else {
        Timber.tag("HealthConnectTag").d("Blood pressure data format issue")
        null
    }
}

fun putBloodPressureRecords(
    records: List<BloodPressureRecord>,
    dataMap: MutableMap<String, Any>
) {
    for (record in records) {
        val timePeriod =
            epochSecondsToLocalDateTime(record.time.epochSecond).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        dataMap.put(
            timePeriod, mapOf("systolic" to record.systolic.inMillimetersOfMercury.toInt(), "diastolic" to record.diastolic.inMillimetersOfMercury.toInt())
        )
    }
}
