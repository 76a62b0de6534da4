/*
 * Pins how BirthControlMapper turns numeric calendar codes into birth-control events and pill-day
 * types, including codes that map to null. Several codes can share one result: 12 and 21 both give
 * PILL_TAKEN, and 26 and 50 both give PLACEBO_TAKEN.
 */
package com.dordevan.calendar.fertility.data.repository

import com.dordevan.calendar.fertility.data.model.BirthControlEvent
import com.dordevan.calendar.fertility.data.model.BirthControlType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BirthControlMapperTest {
    @Test
    fun calendarCodesMapToBirthControlEvents() {
        assertEquals(BirthControlEvent.IUD_START, BirthControlMapper.toBirthControlEvent(50))
        assertEquals(BirthControlEvent.IUD_START, BirthControlMapper.toBirthControlEvent(60))
        assertEquals(BirthControlEvent.SHOT_START, BirthControlMapper.toBirthControlEvent(90))
        // 0 maps to no event, so the caller gets null.
        assertNull(BirthControlMapper.toBirthControlEvent(0))
    }

    @Test
    fun calendarCodesMapToPillDays() {
        assertEquals(BirthControlType.PILL_TAKEN, BirthControlMapper.toBirthControlType(12))
        assertEquals(BirthControlType.PILL_TAKEN, BirthControlMapper.toBirthControlType(21))
        assertEquals(BirthControlType.PILL_MISSED, BirthControlMapper.toBirthControlType(25))
        assertEquals(BirthControlType.PILL_LATE, BirthControlMapper.toBirthControlType(23))
        assertEquals(BirthControlType.PLACEBO_TAKEN, BirthControlMapper.toBirthControlType(26))
        // 50 is also an IUD_START event code above; the two functions map codes independently of
        // each other.
        assertEquals(BirthControlType.PLACEBO_TAKEN, BirthControlMapper.toBirthControlType(50))
        assertNull(BirthControlMapper.toBirthControlType(99))
    }
}
