/*
 * Checks that SectionDataMapper.toMetaDataList turns saved DataPoint records into metadata values,
 * one for each point and in the same order. The fields set on each point decide the value it
 * yields, which metadata subtype it becomes and which extra fields it carries.
 */
package com.dordevan.dlp.data.repository

import com.britezo.ovia.data.model.MultiValueMetaData
import com.britezo.ovia.data.model.SingleValueMetaData
import com.britezo.ovia.data.model.TimedValueMetaData
import com.dordevan.dlp.data.model.response.DataPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SectionDataMapperTest {
    @Test
    fun savedPointsBecomeTheSectionsValues() {
        // Each point covers one case: a timestamp with a time of day, a second pid, a text value,
        // no value at all, a text value with an alternative value, and a file name with a
        // timestamp.
        val points = listOf(
            DataPoint(sectionId = 4, blockId = 7, dataPid = 19, dataValue = 61.5, timestamp = "2024-03-02 08:15:00"),
            DataPoint(dataPid = 31, dataPid2 = 2, dataValue = 3.0, timestamp = "2024-03-02"),
            DataPoint(dataPid = 511, dataValue = "my note"),
            DataPoint(dataPid = 21),
            DataPoint(dataPid = 40, dataValue = "x", alternativeValue = 2.0, _sourceType = null),
            DataPoint(dataPid = 1142, dataValue = "photo.jpg", timestamp = "2024-03-02 08:15:00"),
        )
        val values = SectionDataMapper.toMetaDataList(points)

        assertEquals(61.5, values[0].value)
        assertEquals(4, values[0].sectionId)
        assertEquals(7, values[0].blockId)
        assertTrue(values[0] is TimedValueMetaData)
        // A double of 3.0 given with a second pid is expected back as the integer 3, and its
        // second pid becomes subPid.
        assertEquals(3, values[1].value)
        assertTrue(values[1] is MultiValueMetaData)
        assertEquals(2, values[1].subPid)
        assertEquals("my note", values[2].value)
        assertEquals("my note", values[2].summaryString)
        assertEquals("", values[3].value)
        // When both a text value and an alternative value are set, the alternative comes back as
        // 2, and a null source type reads as 1.
        assertEquals(2, values[4].value)
        assertEquals(1, values[4].sourceType)
        assertEquals("photo.jpg", values[5].value)
        assertTrue(values[5] is SingleValueMetaData)
    }
}
