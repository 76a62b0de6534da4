/*
 * Extends Article with one extra string, which Moshi reads from the JSON key "sharemsg" and which
 * survives Parcel round trips. Both the Parcel constructor and writeToParcel handle the Article
 * fields first, so the extra string must stay last in each.
 */
package com.britezo.ovia.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class InTheWombData : Article {
    @Json(name = "sharemsg")
    var shareImage: String? = null

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        // Read after the Article fields, matching the order used in writeToParcel.
        shareImage = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(shareImage)
    }

    companion object CREATOR : Parcelable.Creator<InTheWombData> {
        override fun createFromParcel(parcel: Parcel): InTheWombData {
            return InTheWombData(parcel)
        }

        override fun newArray(size: Int): Array<InTheWombData?> {
            return arrayOfNulls(size)
        }
    }
}
