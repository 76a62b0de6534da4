/*
 * Parses an InTheWombResponse with Moshi from JSON whose list sits under "1168", then checks each
 * field of the single InTheWombData read. A second test writes that item to a Parcel and reads it
 * back through CREATOR, expecting all twelve fields unchanged and in order.
 */
package com.dordevan.pregnancybyweek.data.model

import android.app.Application
import android.os.Parcel
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InTheWombDataTest {
    /**
     * fromJson and data are forced non-null, so a parse that yields nothing fails as the test
     * instance is built.
     */
    private val weeks = Moshi.Builder().build().adapter(InTheWombResponse::class.java).fromJson(
        """{"1168":[{"category":12,"category2":3,"_id":40,"type":1168,"text":"Week 12","value":"v",
           "image":"i.png","url":"u","videoUrl":"vid","videoSeries":"s","ageCategoryTitle":"a","topicCategoryTitle":"t"}]}"""
    )!!.data!!

    /**
     * The twelve values in a fixed order, so one list comparison covers them all.
     */
    private fun InTheWombData.fields() = listOf(
        category, category2, _id, type, text, value, image, url, videoUrl, videoSeries, ageCategoryTitle, topicCategoryTitle
    )

    @Test
    fun readsWeeksUnderProperty1168() {
        assertEquals(
            listOf(12, 3, 40, 1168, "Week 12", "v", "i.png", "u", "vid", "s", "a", "t"),
            weeks.single().fields()
        )
    }

    @Test
    fun parcelRoundTripKeepsEveryField() {
        val parcel = Parcel.obtain()
        weeks.single().writeToParcel(parcel, 0)
        // Rewinds the parcel; without this the read would start where the write ended.
        parcel.setDataPosition(0)
        val copy = InTheWombData.CREATOR.createFromParcel(parcel)
        // The parcel is recycled only once the copy has been read.
        parcel.recycle()
        assertEquals(weeks.single().fields(), copy.fields())
    }
}
