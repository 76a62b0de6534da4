/*
 * Holds two keyword lists read from JSON keys 1 and 2, and lets the object travel in an Android
 * Parcel. writeToParcel and the Creator must use the same field order, covid keywords first.
 */
package com.britezo.ovia.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommunityPhrases(
    @Json(name = "1")
    val covidKeywords: List<String>,

    @Json(name = "2")
    val suicideSelfHarmKeywords: List<String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityPhrases> = Creator()
    }

    class Creator : Parcelable.Creator<CommunityPhrases> {
        override fun createFromParcel(parcel: Parcel): CommunityPhrases {
            return CommunityPhrases(
                parcel.createStringArrayList().orEmpty(),
                parcel.createStringArrayList().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<CommunityPhrases?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(covidKeywords)
        dest.writeStringList(suicideSelfHarmKeywords)
    }

}
