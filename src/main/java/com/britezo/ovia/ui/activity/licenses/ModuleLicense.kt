/*
 * Holds one license name and its URL, both nullable. Moshi reads it through a generated adapter,
 * and it is made Parcelable by hand. writeToParcel and createFromParcel must keep the same field
 * order, name first and then URL, or the two values arrive swapped.
 */
package com.britezo.ovia.ui.activity.licenses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ModuleLicense(
    val moduleLicense: String?,
    val moduleLicenseUrl: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(moduleLicense)
        writeString(moduleLicenseUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleLicense> = object : Parcelable.Creator<ModuleLicense> {
            override fun createFromParcel(parcel: Parcel): ModuleLicense =
                ModuleLicense(parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<ModuleLicense?> = arrayOfNulls(size)
        }
    }
}
