/*
 * Holds a timeline card header's icon, title, subtitle, optional category, margin flag and color
 * category, and turns it into an Android Parcel and back. The write and the read follow the same
 * six-field order, storing addMargin as 1 or 0 and the color category by its enum name.
 */
package com.britezo.ovia.timeline.uimodel.parts

import android.os.Parcel
import android.os.Parcelable

import com.britezo.ovia.timeline.ui.TimelineColorCategory

data class HeaderUiModel(
    val icon: String?,
    val title: String?,
    val subtitle: String?,
    val category: String? = null,
    private val addMargin: Boolean = false,
    val colorCategory: TimelineColorCategory,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(icon)
        writeString(title)
        writeString(subtitle)
        writeString(category)
        writeInt(if (addMargin) 1 else 0)
        writeString(colorCategory.name)
    }

    override fun toString(): String {
        return "HeaderUiModel(icon=$icon, title=$title, subtitle=$subtitle, category=$category, addMargin=$addMargin, colorCategory=$colorCategory)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeaderUiModel> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<HeaderUiModel> {
        /**
         * Reads the fields back in write order, and a non-zero int means addMargin is true. If the
         * category name is missing or is not a TimelineColorCategory, the read throws.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            HeaderUiModel(
                readString(),
                readString(),
                readString(),
                readString(),
                readInt() != 0,
                TimelineColorCategory.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int): Array<HeaderUiModel?> = arrayOfNulls(size)
    }
}
