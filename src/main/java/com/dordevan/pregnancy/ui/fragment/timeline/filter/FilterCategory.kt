/*
 * A filter group holding its child filters and a selected flag. It writes itself to a Parcel as
 * title, flag, item count and then each item, and FilterCategoryCreator reads these back in the
 * same order.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.filter

import android.os.Parcel
import android.os.Parcelable

/**
 * items keeps the same list instance passed in, so the timeline presenter can add children to a
 * category after constructing it.
 */
class FilterCategory(override val title: String,
    private var selected:Boolean = false,
    val items: MutableList<Filterable>): Filterable {

    override fun isSelected(): Boolean {
        return selected
    }

    override fun isExpandable(): Boolean {
        return false
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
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
            // Booleans travel as ints, 1 for selected and 0 otherwise, and the reader treats any
            // non-zero value as true.
            writeInt(if (selected)1 else 0)
            writeInt(items.size)
            items.forEach { writeParcelable(it, flags);}
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterCategory> = FilterCategoryCreator()
    }

    class FilterCategoryCreator: Parcelable.Creator<FilterCategory> {
        override fun createFromParcel(source: Parcel): FilterCategory {
            return with(source) {
                val title = readString()!!
                val selected = readInt() != 0
                val itemSize = readInt()
                val items: MutableList<Filterable> = ArrayList<Filterable>(itemSize)
                // Reads exactly as many items as the count written earlier, using this class's
                // loader; a null element fails on !! rather than producing a partial category.
                repeat(itemSize) { items.add(readParcelable<Filterable>(FilterCategory::class.java.classLoader)!!) }
                FilterCategory(title, selected, items)
            }
        }

        override fun newArray(size: Int): Array<FilterCategory?> {
            return arrayOfNulls(size)
        }

    }
}
