package com.dordevan.calendar.fertility.data.repository

import com.dordevan.calendar.fertility.data.model.FentaViaEvent
import com.dordevan.calendar.fertility.data.model.FentaViaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FentaViaMapperTest {
    @Test
    fun calendarCodesMapToBirthControlEvents() {
        assertEquals(FentaViaEvent.IUD_START, FentaViaMapper.toFentaViaEvent(50))
        assertEquals(FentaViaEvent.IUD_START, FentaViaMapper.toFentaViaEvent(60))
        assertEquals(FentaViaEvent.SHOT_START, FentaViaMapper.toFentaViaEvent(90))
        assertNull(FentaViaMapper.toFentaViaEvent(0))
    }

    @Test
    fun calendarCodesMapToPillDays() {
        assertEquals(FentaViaType.PILL_TAKEN, FentaViaMapper.toFentaViaType(12))
        assertEquals(FentaViaType.PILL_TAKEN, FentaViaMapper.toFentaViaType(21))
        assertEquals(FentaViaType.PILL_MISSED, FentaViaMapper.toFentaViaType(25))
        assertEquals(FentaViaType.PILL_LATE, FentaViaMapper.toFentaViaType(23))
        assertEquals(FentaViaType.PLACEBO_TAKEN, FentaViaMapper.toFentaViaType(26))
        assertEquals(FentaViaType.PLACEBO_TAKEN, FentaViaMapper.toFentaViaType(50))
        assertNull(FentaViaMapper.toFentaViaType(99))
    }
}
