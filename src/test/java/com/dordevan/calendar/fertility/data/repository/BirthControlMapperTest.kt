package com.dordevan.calendar.fertility.data.repository

import com.dordevan.calendar.fertility.data.model.BirthControlEvent
import com.dordevan.calendar.fertility.data.model.BirthControlType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BirthControlMapperTest {
    @Test
    fun calendarCodesMapToBirthControlEvents() {
        assertEquals(BirthControlEvent.IUD_START, BirthControlMapper.toFentaViaEvent(50))
        assertEquals(BirthControlEvent.IUD_START, BirthControlMapper.toFentaViaEvent(60))
        assertEquals(BirthControlEvent.SHOT_START, BirthControlMapper.toFentaViaEvent(90))
        assertNull(BirthControlMapper.toFentaViaEvent(0))
    }

    @Test
    fun calendarCodesMapToPillDays() {
        assertEquals(BirthControlType.PILL_TAKEN, BirthControlMapper.toFentaViaType(12))
        assertEquals(BirthControlType.PILL_TAKEN, BirthControlMapper.toFentaViaType(21))
        assertEquals(BirthControlType.PILL_MISSED, BirthControlMapper.toFentaViaType(25))
        assertEquals(BirthControlType.PILL_LATE, BirthControlMapper.toFentaViaType(23))
        assertEquals(BirthControlType.PLACEBO_TAKEN, BirthControlMapper.toFentaViaType(26))
        assertEquals(BirthControlType.PLACEBO_TAKEN, BirthControlMapper.toFentaViaType(50))
        assertNull(BirthControlMapper.toFentaViaType(99))
    }
}
