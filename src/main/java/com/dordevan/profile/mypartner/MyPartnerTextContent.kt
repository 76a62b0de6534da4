/*
 * Parcelable value pair of two resource ids, with equality, hash and string form computed over
 * both; each id defaults to -1.
 */
package com.dordevan.profile.mypartner

import android.os.Parcel
import android.os.Parcelable

class MyPartnerTextContent(
    val stringResId: Int = -1,
    val linkTextResId: Int = -1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match createFromParcel, which reads stringResId and then linkTextResId
        // by position.
        parcel.writeInt(stringResId)
        parcel.writeInt(linkTextResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyPartnerTextContent> {
        override fun createFromParcel(parcel: Parcel): MyPartnerTextContent {
            return MyPartnerTextContent(parcel.readInt(), parcel.readInt())
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<MyPartnerTextContent?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MyPartnerTextContent) return false

        if (stringResId != other.stringResId) return false
        if (linkTextResId != other.linkTextResId) return false

        return true
    }

    override fun hashCode(): Int {
        // Int.hashCode is the value itself, so ids 1 and 2 give 31 * 1 + 2 = 33.
        var result = stringResId.hashCode()
        result = 31 * result + linkTextResId.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyPartnerTextContent(stringResId=$stringResId, linkTextResId=$linkTextResId)"
    }
}
