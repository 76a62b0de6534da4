/*
 * A single selectable filter carrying a display title, the value used for filtering and an
 * optional category title. It is parcelled as title, selected flag, value and category, and
 * FilterItemCreator reads them back in that order.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.filter

import android.os.Parcel
import android.os.Parcelable

class FilterItem(
    override val title: String,
    private val selected: Boolean = false,
    val value: String,
    val category: String? = null
): Filterable {

    override fun isSelected(): Boolean {
        return selected
    }

    override fun isExpandable(): Boolean {
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return title
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(title)
            writeInt(if (selected) 1 else 0)
            writeString(value)
            // category may be null; writeString accepts null and readString returns it as null, so
            // ungrouped items keep a null category through the round trip.
            writeString(category)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterItem> = FilterItemCreator()
    }

    class FilterItemCreator: Parcelable.Creator<FilterItem> {
        override fun createFromParcel(source: Parcel): FilterItem {
            return with(source) {
                val title = readString()!!
                val selected = readInt() != 0
                val value = readString()!!
                val category = readString()
                FilterItem(title, selected, value, category)
            }
        }

        override fun newArray(size: Int): Array<FilterItem?> {
            return arrayOfNulls(size)
        }
    }
}
