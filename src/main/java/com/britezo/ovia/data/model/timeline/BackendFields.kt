package com.britezo.ovia.data.model.timeline

import android.os.Parcel
import android.os.Parcelable
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import text.parseLocalDateTime
import java.util.GregorianCalendar

/**
 * Class which represents the internal fields associated with each item in the timeline.
 */
data class BackendFields(
    val pId: Int,
    val subType: Int,
    val timestamp: String,
    val hidePid1: String? = null,
    val hidePid2: String? = null
) : Parcelable, Datable {

    /**
     * Lazy, so an empty timestamp resolves to the current time at first access, and that instant
     * then stays fixed for this object. Parsed times carry no zone, so the device's default zone
     * is assumed.
     */
    val date: ZonedDateTime by lazy {
        if (timestamp.isNotEmpty()) {
            timestamp.parseLocalDateTime("yyyy-MM-dd HH:mm:ss")
                .atZone(ZoneId.systemDefault())
        } else {
            ZonedDateTime.now()
        }
    }

    /**
     * Derived from date, so it shares the same fallback and zone.
     */
    override val dateCalendar: Calendar by lazy {
        GregorianCalendar.from(date)
    }

    /**
     * Keeps only the calendar day of date, dropping the time of day.
     */
    val dateSimple: String by lazy {
        date.toLocalDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable object instance.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or [Parcelable.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field order here must match the read order in createFromParcel exactly.
        dest.writeInt(pId)
        dest.writeInt(subType)
        // timestamp is non-null, so createFromParcel reads it back with a non-null assertion.
        dest.writeString(timestamp)
        dest.writeString(hidePid1)
        dest.writeString(hidePid2)
    }

    companion object {

        /**
         * Uses -1 for both ids and an empty timestamp, so date for such an instance falls back to
         * the current time.
         */
        fun emptyBackendFields() = BackendFields(-1, -1, "")

        /**
         * An interface that must be implemented to create a creator object for a given [Parcelable] class
         */
        @JvmField val CREATOR = object : Parcelable.Creator<BackendFields> {
            /**
             * Create a new instance of the Parcelable class, instantiating it from the given Parcel whose data had previously been written by [Parcelable.writeToParcel]
             *
             * @param source The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(source: Parcel): BackendFields = BackendFields(
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readString()
            )

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array
             * @return Returns an array of the Parcelable class, with every entry initialized to null.
             */
            override fun newArray(size: Int): Array<BackendFields?> = arrayOfNulls(size)
        }
    }
}
