package com.dordevan.helpshiftwrapper

import android.os.Parcel
import android.os.Parcelable

/**
 * Wraps text so that custom issue fields send it with type "multiline" rather than "singleline".
 */
class MultilineString(val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    class MultilineStringCreator : Parcelable.Creator<MultilineString> {
        override fun createFromParcel(parcel: Parcel): MultilineString {
            // writeToParcel always writes a non-null String, so reading a parcel it wrote never
            // fails here.
            return MultilineString(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MultilineString?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultilineString> = MultilineStringCreator()
    }
}
