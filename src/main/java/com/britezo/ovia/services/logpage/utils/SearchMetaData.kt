/*
 * Carries three integer ids, a flag, two optional integers and optional summary text through an
 * Android Parcel. writeToParcel writes the seven fields in constructor order, and CREATOR reads
 * them back in that same order, so the two must always change together.
 */
package com.britezo.ovia.services.logpage.utils

import android.os.Parcel
import android.os.Parcelable

class SearchMetaData(
    val sectionId: Int,
    val blockId: Int,
    val dataPid: Int,
    private val addToSummary: Boolean,
    var dataPid2: Int = -1,
    var dataValue: Int = -1,
    var summaryString: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sectionId)
        dest.writeInt(blockId)
        dest.writeInt(dataPid)
        // The Boolean is stored as an int, 1 for true and 0 otherwise; reading treats any nonzero
        // int as true.
        dest.writeInt(if (addToSummary) 1 else 0)
        dest.writeInt(dataPid2)
        dest.writeInt(dataValue)
        dest.writeString(summaryString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchMetaData> = object : Parcelable.Creator<SearchMetaData> {
            override fun createFromParcel(p: Parcel): SearchMetaData {
                return SearchMetaData(p.readInt(), p.readInt(), p.readInt(), p.readInt() != 0, p.readInt(), p.readInt(), p.readString())
            }

            override fun newArray(size: Int): Array<SearchMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
