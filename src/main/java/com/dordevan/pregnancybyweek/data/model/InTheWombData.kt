/*
 * Carries one in-the-womb article as an Article subclass that Moshi can build from JSON and
 * Android can pass through a Parcel. Every constructor value is exposed as an override and is also
 * handed to the Article constructor. writeToParcel and Creator.createFromParcel must keep the same
 * twelve-field order.
 */
package com.dordevan.pregnancybyweek.data.model

import android.os.Parcel
import android.os.Parcelable
import com.britezo.ovia.data.model.Article
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InTheWombData(
    override val category: Int = 0,
    override val category2: Int = 0,
    override val _id: Int = 0, override val type: Int = 0,
    override var text: String? = null, override var value: String? = null,
    override var image: String? = null,
    override var url: String? = null,
    override val videoUrl: String? = null,
    override val videoSeries: String? = null,
    override var ageCategoryTitle: String? = null,
    override var topicCategoryTitle: String? = null
) :
    Article(
        category,
        category2,
        _id,
        type,
        text,
        value,
        image,
        url,
        videoUrl,
        videoSeries,
        ageCategoryTitle,
        topicCategoryTitle
    ) {

    /**
     * Writes the four ints and then the eight nullable strings. createFromParcel reads them back
     * by position, so adding, removing or reordering a field here must be mirrored there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(category)
        dest.writeInt(category2)
        dest.writeInt(_id)
        dest.writeInt(type)
        dest.writeString(text)
        dest.writeString(value)
        dest.writeString(image)
        dest.writeString(url)
        dest.writeString(videoUrl)
        dest.writeString(videoSeries)
        dest.writeString(ageCategoryTitle)
        dest.writeString(topicCategoryTitle)
    }

    class Creator : Parcelable.Creator<InTheWombData> {
        override fun createFromParcel(parcel: Parcel): InTheWombData {
            return InTheWombData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of size i, as Parcelable.Creator requires.
         */
        override fun newArray(i: Int): Array<InTheWombData?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InTheWombData> = Creator()
    }
}
