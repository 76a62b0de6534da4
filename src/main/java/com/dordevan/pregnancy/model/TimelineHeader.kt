/*
 * Builds the pregnancy timeline header from a series of backend timeline items and exposes the
 * result as read-only properties. Each setData call reads one item and updates only the state tied
 * to that item's subtype, so a complete header needs every relevant item passed in. reset returns
 * all state to its starting values before a new series. When no due-date item has arrived, dueDate
 * falls back to the due date saved in the config store, and then to today.
 */
package com.dordevan.pregnancy.model

import android.os.Parcel
import android.os.Parcelable
import app.context.PregnancyConfigStore
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.utils.UnhandledPropertyLogger
import text.parseIsoDate
import text.parseLocalDateTime
import timeline2.TimelineHeaderModel
import java.time.LocalDate
import java.time.LocalDateTime
import timber.log.Timber

class TimelineHeader(private val config: PregnancyConfigStore) : TimelineHeaderModel {
    var trimester = 0
        private set
    var weeks = 0
        private set
    var days = 0
        private set
    private var storedDueDate: LocalDate? = null

    private var _avatar: String? = null
    val avatar: String
        get() = _avatar?.takeIf {
            it.isNotEmpty() && !it.equals("false", ignoreCase = true)
        } ?: ""

    var shouldShowEmpty = false
        private set

    /**
     * Becomes true once a 517 item sets babyBirthDate, and stays true until reset.
     */
    fun isPostpartum(): Boolean {
        return babyBirthDate != null
    }


    var babyBirthDate: LocalDateTime? = null
        private set

    private var babySize: ExtendedHeaderData? = null
    private var babyHand: ExtendedHeaderData? = null
    private var babyWeekly: ExtendedHeaderData? = null
    private var babyFoot: ExtendedHeaderData? = null

    var avatarTimestamp: String? = null
        private set

    /**
     * writeToParcel and createFromParcel must use the same field order: subtype, then title, text,
     * imageUrl and url. Changing the order in only one of them restores values into the wrong
     * fields.
     */
    class ExtendedHeaderData(
        val subtype: Int, val title: String?, val text: String?,
        val imageUrl: String?, val url: String? = null,
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(subtype)
            dest.writeString(title)
            dest.writeString(text)
            dest.writeString(imageUrl)
            dest.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExtendedHeaderData> = object : Parcelable.Creator<ExtendedHeaderData> {
                override fun createFromParcel(`in`: Parcel) = ExtendedHeaderData(
                    `in`.readInt(), `in`.readString(), `in`.readString(),
                    `in`.readString(), `in`.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<ExtendedHeaderData?>(size)
            }
        }
    }

    /**
     * Builds a new list on every read in a fixed order (hand, foot, size, weekly) and skips unset
     * entries. For example, if only size and weekly are set, the list holds those two items in
     * that order.
     */
    val extendedHeaderItems: List<ExtendedHeaderData>
        get() {
            val items: MutableList<ExtendedHeaderData> = ArrayList(4)
            babyHand?.let { items.add(it) }
            babyFoot?.let { items.add(it) }
            babySize?.let { items.add(it) }
            babyWeekly?.let { items.add(it) }
            return items
        }

    val dueDate: LocalDate
        get() {
            if (storedDueDate != null) {
                return storedDueDate as LocalDate
            }

            Timber.d("Missing due date, defaulting to locally saved due date")
            // Used only when no 1060 item has set storedDueDate. If the config store also has no
            // due date, today's date is returned.
            return config.babyDueDate?.let { it.parseIsoDate() } ?: LocalDate.now()
        }

    /**
     * Call this before passing in a new series of items. Otherwise, values from the earlier series
     * remain whenever their subtype is missing from the new one.
     */
    fun reset() {
        babySize = null
        babyHand = null
        babyWeekly = null
        babyFoot = null
        trimester = 0
        weeks = 0
        days = 0
        storedDueDate = null
        _avatar = null
        avatarTimestamp = null
        babyBirthDate = null
        shouldShowEmpty = false
    }

    // Dispatches on the backend subtype of the timeline item
    fun setData(dataItem: TimelineUiModel) {
        with(dataItem) {
            // A later item with the same subtype replaces the earlier value, except for 516.
            // Subtypes not listed here are only logged and change no state.
            when (backendFields.subType) {
                1030 -> {
                    weeks = valueInt
                }

                2008 -> {
                    trimester = valueInt
                }

                1060 -> {
                    storedDueDate = valueString.parseIsoDate()
                }

                2009 -> {
                    days = valueInt
                }

                2057 -> {
                    babySize = ExtendedHeaderData(
                        backendFields.subType,
                        valueString, bodyText, bodyImageUrl
                    )
                }

                2059 -> {
                    babyHand = ExtendedHeaderData(
                        backendFields.subType,
                        valueString, bodyText, bodyImageUrl
                    )
                }

                2063 -> {
                    // This is the only extended item that carries a url. The others leave it as
                    // the default null.
                    babyWeekly = ExtendedHeaderData(
                        backendFields.subType, valueString, bodyText,
                        bodyImageUrl, url
                    )
                }

                2062 -> babyFoot = ExtendedHeaderData(
                    backendFields.subType,
                    valueString, bodyText, bodyImageUrl
                )

                // Sets only the empty flag and clears the config cache; fields already filled are
                // kept.
                161 -> {
                    shouldShowEmpty = true
                    config.clearCachedData()
                }

                251 -> {
                    // This overwrites the avatar whatever its current value. In either arrival
                    // order, a non-empty 251 value therefore wins over a 516 value.
                    _avatar = valueString
                    avatarTimestamp = backendFields.timestamp
                }

                516 -> {
                    // Only used when no avatar has been set yet
                    if (_avatar.isNullOrEmpty()) {
                        _avatar = valueString
                        avatarTimestamp = backendFields.timestamp
                    }
                }

                517 -> {
                    // The pattern expects a date and a time joined by a single space.
                    babyBirthDate = valueString.parseLocalDateTime("yyyy-MM-dd HH:mm:ss")
                }

                else -> {
                    UnhandledPropertyLogger.logUnhandledProperty(backendFields.subType)
                }
            }
        }
    }
}
