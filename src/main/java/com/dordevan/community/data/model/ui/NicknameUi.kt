/*
 * Carries a nickname's two colors, its icon and its name for display. The colors are stored as raw
 * Long values so they can be written to a Parcel, and Compose Color objects are rebuilt from them
 * on construction.
 */
package com.dordevan.community.data.model.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.graphics.Color

/**
 * Built from a server Nickname (toNicknameUi) or from a Parcel.
 */
class NicknameUi internal constructor(
    private val primaryColorValue: Long,
    private val secondaryColorValue: Long,
    val icon: Int,
    val name: String
) : Parcelable {

    /**
     * The colors are derived whenever an instance is built and are never parceled themselves; the
     * raw values written in writeToParcel are enough to rebuild them.
     */
    val primaryColor = Color(primaryColorValue)
    val secondaryColor = Color(secondaryColorValue)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(primaryColorValue)
        dest.writeLong(secondaryColorValue)
        dest.writeInt(icon)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<NicknameUi> {
        /**
         * Reads in the same order writeToParcel writes; a null name slot throws at readString()!!.
         */
        override fun createFromParcel(parcel: Parcel)=with(parcel) {
            NicknameUi(
                readLong(),
                readLong(),
                readInt(),
                readString()!!
            )

        }

        override fun newArray(size: Int) = arrayOfNulls<NicknameUi>(size)
    }
}
