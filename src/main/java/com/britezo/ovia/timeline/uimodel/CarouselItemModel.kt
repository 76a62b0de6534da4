/*
 * Holds one carousel entry, made up of an optional image URL, optional teaser text and the image's
 * width and height, and writes it to a Parcel by hand. createFromParcel reads the fields in the
 * same order writeToParcel writes them, two strings then two ints, so reordering either side would
 * put values into the wrong fields.
 */
package com.britezo.ovia.timeline.uimodel

import android.os.Parcel
import android.os.Parcelable

data class CarouselItemModel(val imgUrl: String?, val teaserText: String?,
                             val imgWidth: Int, val imgHeight: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imgUrl)
        dest.writeString(teaserText)
        dest.writeInt(imgWidth)
        dest.writeInt(imgHeight)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarouselItemModel> =
            object : Parcelable.Creator<CarouselItemModel> {
                override fun createFromParcel(parcel: Parcel): CarouselItemModel =
                    CarouselItemModel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt()
                    )

                override fun newArray(size: Int): Array<CarouselItemModel?> =
                    arrayOfNulls(size)
            }
    }
}
