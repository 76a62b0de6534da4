/*
 * Carries one info card's image URL, header and body across Android Parcels. writeToParcel writes
 * the three strings in declaration order, and the Creator exposed as CREATOR reads them back in
 * that same order.
 */
package com.britezo.ovia.model.benefit

import android.os.Parcel
import android.os.Parcelable

class InfoCard(
    val imageUrl: String,
    val header: String?,
    val body: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(header)
        dest.writeString(body)
    }

    class Creator : Parcelable.Creator<InfoCard> {
        override fun createFromParcel(parcel: Parcel): InfoCard {
            // Reads must follow the order in which writeToParcel wrote the strings. A null
            // imageUrl string makes the !! throw.
            return InfoCard(parcel.readString()!!, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<InfoCard?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InfoCard> = Creator()
    }
}
