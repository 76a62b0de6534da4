/*
 * Unit tests for the Health Connect mapping functions in both directions: app MetaData values into
 * Health Connect records, and lists of records into maps keyed by day. Records are made at a fixed
 * local noon in the system zone and carry a UTC offset. Each test checks the input that gives no
 * record, such as an unmapped value or a zero temperature, next to the inputs that map.
 */
package com.dordevan.healthintegrations.healthconnect

import androidx.health.connect.client.records.CervicalMucusRecord
import androidx.health.connect.client.records.MenstruationPeriodRecord
import androidx.health.connect.client.records.metadata.Metadata
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.model.enums.units.Units
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HealthConnectMappersTest {
    /**
     * Noon local time keeps the records made one minute and one hour later on the same local day
     * in any zone.
     */
    private val noon = LocalDateTime.of(2026, 3, 2, 12, 0).atZone(ZoneId.systemDefault()).toInstant()
    /**
     * Only stored as the record's zone offset; it does not move the instant.
     */
    private val offset = ZoneOffset.UTC

    @Test
    fun cervicalFluidValuesGoOutAndComeBackOncePerDay() {
        // Value 4 maps to the egg-white appearance; !! fails the test if the mapper returns null.
        val eggWhite = toCervicalMucusRecord(MetaData.create(pid = 9, value = 4), noon, offset)!!
        assertEquals(CervicalMucusRecord.APPEARANCE_EGG_WHITE, eggWhite.appearance)
        // Value 7 yields null instead of a record.
        assertNull(toCervicalMucusRecord(MetaData.create(pid = 9, value = 7), noon, offset))

        // A second record on the same day, one minute later, with the sticky appearance.
        val sticky = CervicalMucusRecord(noon.plusSeconds(60), offset, Metadata.manualEntry(), CervicalMucusRecord.APPEARANCE_STICKY)
        val data = mutableMapOf<String, Any>()
        putCervicalMucusData(listOf(sticky, eggWhite), data)
        // One entry for the day, and it is 3, not the 4 the egg-white record came from: the sticky
        // record, which is both the later one and first in the list, decides it.
        assertEquals(mapOf("2026-03-02" to 3), data)
    }

    @Test
    fun temperaturesAreReadInTheUsersUnitsAndTheDaysLastOneIsKept() {
        // A reading of 0 yields no record.
        assertNull(toTemperatureRecord(MetaData.create(pid = 5, value = 0), noon, offset, Units.METRIC))
        // Under IMPERIAL the 97.5 is read as Fahrenheit, as the assertion below confirms.
        val morning = toTemperatureRecord(MetaData.create(pid = 5, value = 97.5), noon, offset, Units.IMPERIAL)!!
        // One hour later, and 37 under METRIC is read as Celsius.
        val later = toTemperatureRecord(MetaData.create(pid = 5, value = 37), noon.plusSeconds(3600), offset, Units.METRIC)!!
        assertEquals(97.5, morning.temperature.inFahrenheit, 0.001)

        val data = mutableMapOf<String, Double>()
        // Output is in METRIC and only the day's latest reading is kept: 37.0, not the 36.39 that
        // 97.5 °F becomes.
        putLatestTemperatureByDay(listOf(morning, later), data, Units.METRIC)
        // The key is the kept record's local date and time down to the second, not just its date.
        val key = LocalDateTime.ofInstant(later.time, ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        // Rounded to three decimals so floating-point drift from unit conversion doesn't break the
        // exact map comparison.
        assertEquals(mapOf(key to 37.0), data.mapValues { Math.round(it.value * 1000) / 1000.0 })
    }

    @Test
    fun aPeriodEndingEarlierInTheDayThanItStartedStillMarksItsLastDay() {
        val start = Instant.parse("2026-03-01T10:00:00Z")
        // The period ends at 08:00, earlier in its day than the 10:00 start.
        val end = Instant.parse("2026-03-03T08:00:00Z")
        val data = mutableMapOf<String, Int>()
        mapPeriodList(listOf(MenstruationPeriodRecord(start, offset, end, offset, Metadata.manualEntry())), data)
        // Start, middle and end day are each marked 1; counting whole days from the 46-hour
        // duration would give only two.
        assertEquals(mapOf("2026-03-01" to 1, "2026-03-02" to 1, "2026-03-03" to 1), data)
    }
}
