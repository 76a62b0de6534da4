/*
 * Holds what the UI needs to show one message sender, including an optional availability window
 * and away message, and carries it between Android components as a Parcelable. Fields are written
 * and read back in one fixed order, with the category nested as its own Parcelable and the two
 * times as Serializable objects.
 */
package com.dordevan.coaching.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import java.time.ZonedDateTime
import text.isBetween

@StabilityInferred(parameters = 0)
data class SenderUi(
    val id: Int,
    val name: String,
    val icon: String = "",
    val category: SenderCategory,
    val openingTime: ZonedDateTime? = null,
    val closingTime: ZonedDateTime? = null,
    val awayMessage: String? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This is true only when both ends are set; one end alone still counts as no window.
     */
    val isAvailabilityWindowSet: Boolean
        get() = openingTime != null && closingTime != null

    fun isAvailableAt(time: ZonedDateTime): Boolean {
        return time.isBetween(openingTime, closingTime)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match createFromParcel field for field; inserting a field in one place
        // only shifts every later read.
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeParcelable(category, flags)
        dest.writeSerializable(openingTime)
        dest.writeSerializable(closingTime)
        dest.writeString(awayMessage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SenderUi> = SenderUiCreator()
    }

    class SenderUiCreator : Parcelable.Creator<SenderUi> {

        override fun createFromParcel(parcel: Parcel): SenderUi {
            return SenderUi(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<SenderCategory>(SenderUi::class.java.classLoader)!!,
                parcel.readSerializable() as ZonedDateTime?,
                parcel.readSerializable() as ZonedDateTime?,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<SenderUi?> {
            return arrayOfNulls(size)
        }
    }
}
