/*
 * Checks both directions of BirthControlMethod. getValidatedData turns a method into the map that
 * is saved: only set fields, trimmed text, flags as 1, and dates written with a midnight time.
 * BirthControlMethodAdapter reads stored JSON back into the subtype named by its method number and
 * throws JsonDataException on an unknown number.
 */
package com.dordevan.fentavia.model

import com.squareup.moshi.JsonDataException
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BirthControlMethodTest {
    @Test
    fun theSavedMethodCarriesOnlyItsSetFields() {
        // The brand is trimmed, the true flag becomes 1, and the -1 passed last is left out of the
        // map.
        val patch = BirthControlMethod.Patch(LocalDate.of(2024, 3, 2), "  Xulane ", true, 2, -1)
        assertEquals(
            mapOf("method" to 70, "start_date" to "2024-03-02 00:00:00", "brand" to "Xulane", "patch_free" to 1, "patch_number" to 2),
            patch.getValidatedData()
        )
        // A blank brand is dropped, and with no duration given the map carries 731.
        val implant = BirthControlMethod.Implant(LocalDate.of(2024, 1, 1), " ")
        assertEquals(mapOf("method" to 40, "start_date" to "2024-01-01 00:00:00", "duration" to 731), implant.getValidatedData())
        assertEquals(60, BirthControlMethod.Iud(null, null, 5, isHormonal = true).getValidatedData()["method"])
        // A combo pill built with 5 as its first argument starts five days before today.
        assertEquals(LocalDate.now().minusDays(5), BirthControlMethod.ComboPill(5, null, 21, 7).startDate)
    }

    @Test
    fun theStoredMethodIsReadBack() {
        val adapter = BirthControlMethodAdapter()
        // Unknown keys such as x are ignored.
        val ring = adapter.fromJson("""{"method":80,"start_date":"2024-03-02 00:00:00","ring_free":true,"free_duration":7,"x":[1]}""")!!
        assertTrue(ring is BirthControlMethod.Ring)
        assertEquals(LocalDate.of(2024, 3, 2), ring.startDate)
        assertEquals(true, ring.ringFree)
        assertEquals(7, ring.freeDuration)

        // Both a bare date and a date with a time of day are read.
        val iud = adapter.fromJson("""{"method":50,"start_date":"2024-03-02","duration":1825}""")!!
        assertEquals(LocalDate.of(2024, 3, 2), iud.startDate)
        assertEquals(1825, iud.duration)
        // For method 10 the start date reads back as null, even though one is stored.
        assertNull(adapter.fromJson("""{"method":10,"start_date":"2024-03-02","active_pills":21}""")!!.startDate)

        val error = runCatching { adapter.fromJson("""{"method":11}""") }.exceptionOrNull()
        assertTrue(error is JsonDataException)
    }

    @Test
    fun aStoredMethodWithANullFieldIsStillReadBack() {
        // A null flag does not stop the rest of the record from being read.
        val ring = BirthControlMethodAdapter().fromJson("""{"method":80,"ring_free":null,"free_duration":7}""")!!
        assertTrue(ring is BirthControlMethod.Ring)
        assertEquals(7, ring.freeDuration)
    }
}
