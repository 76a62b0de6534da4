/*
 * Holds one timeline entry as the screen shows it and derives display values from it. Values come
 * in through the constructor or a Parcel; most display values are read through getters that
 * delegate to the optional header, body and footer parts, while a few are computed lazily once and
 * then cached. Two entries count as the same entry when their internalId matches, and sorting puts
 * newer backend dates first. Parceling writes the fields in one fixed order, and the Parcel
 * constructor must read them back in that same order.
 */
package com.britezo.ovia.timeline.uimodel

import android.os.Parcel
import android.os.Parcelable
import com.britezo.ovia.data.model.timeline.BackendFields
import com.britezo.ovia.data.model.timeline.Datable
import com.britezo.ovia.data.model.video.VideoPlayMilestones
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.timeline.uimodel.parts.BodyUiModel
import com.britezo.ovia.timeline.uimodel.parts.FooterUiModel
import com.britezo.ovia.timeline.uimodel.parts.HeaderUiModel
import com.britezo.ovia.utils.AppUtils
import java.io.Serializable
import java.util.Calendar

/**
 * A userDataType or userDataSubType of -1 means no type is set. colorCategory is the only mutable
 * property, so it can change after construction, while everything else stays fixed.
 */
class TimelineUiModel(
    private val internalId: Int,
    val backendFields: BackendFields,
    val id: Int = 0,
    private val childId: Int = 0,
    val viewType: Int = 2104,
    val userDataType: Int = -1,
    val userDataSubType: Int = -1,
    private val color: Int = 0,
    private val font: String? = null,
    val subtitle: String? = null,
    val url: String? = null,
    val valueObject: Any? = null,
    private val alternativeValueObject: Any? = null,
    val videoPlayMilestones: VideoPlayMilestones? = null,
    val visibilityTracking: List<String> = ArrayList(),
    val isItemClickable: Boolean = false,
    val isImageClickable: Boolean = false,
    val isVideoAutoPlay: Boolean = false,
    val headerUiModel: HeaderUiModel? = null,
    val bodyUiModel: BodyUiModel? = null,
    val footerUiModel: FooterUiModel? = null,
    val dateShortLabel: String = "",
    var colorCategory: TimelineColorCategory = TimelineColorCategory.GENERAL,
    val debugMetadata: Map<*, *>? = null
) : Comparable<TimelineUiModel>, Parcelable, Datable {
    // Reads in the same order as writeToParcel; the color category follows the color.
    constructor(parcel: Parcel) : this(
        internalId = parcel.readInt(),
        backendFields = parcel.readParcelable<BackendFields>(BackendFields::class.java.classLoader)
            ?: BackendFields.emptyBackendFields(),
        id = parcel.readInt(),
        childId = parcel.readInt(),
        viewType = parcel.readInt(),
        userDataType = parcel.readInt(),
        userDataSubType = parcel.readInt(),
        color = parcel.readInt(),
        colorCategory = TimelineColorCategory.fromCategory(parcel.readString()) ?: TimelineColorCategory.GENERAL,
        font = parcel.readString(),
        subtitle = parcel.readString(),
        url = parcel.readString(),
        valueObject = parcel.readSerializable(),
        alternativeValueObject = parcel.readSerializable(),
        videoPlayMilestones = parcel.readParcelable(VideoPlayMilestones::class.java.classLoader),
        visibilityTracking = parcel.createStringArrayList() ?: emptyList(),
        isItemClickable = parcel.readByte() != 0.toByte(),
        isImageClickable = parcel.readByte() != 0.toByte(),
        isVideoAutoPlay = parcel.readByte() != 0.toByte(),
        headerUiModel = parcel.readParcelable(HeaderUiModel::class.java.classLoader),
        bodyUiModel = parcel.readParcelable(BodyUiModel::class.java.classLoader),
        footerUiModel = parcel.readParcelable(FooterUiModel::class.java.classLoader),
        dateShortLabel = parcel.readString() ?: ""
    )

    /**
     * Computed on first access and then cached; because valueObject is a val, the cached text
     * cannot go stale.
     */
    val valueString: String by lazy {
        toDisplayString(valueObject)
    }

    /**
     * The integer conversion is left to AppUtils.asInteger, and the result is cached after the
     * first read.
     */
    val valueInt: Int by lazy {
        AppUtils.asInteger(valueObject)
    }

    private val alternativeValueIntCode: Int by lazy {
        AppUtils.asInteger(alternativeValueObject)
    }

    /**
     * Falls back in order: a non-empty header title, then body text, then "". For example, a
     * header title of "" with body text "Week 12" gives "Week 12". An empty body text is not
     * skipped, so it is returned as "".
     */
    val displayTitle: String by lazy {
        headerUiModel?.title?.takeUnless { it.isEmpty() } ?: bodyUiModel?.text ?: ""
    }

    val title: String?
        get() = headerUiModel?.title

    val headerLabel: String?
        get() = headerUiModel?.subtitle

    val bodyText: String?
        get() = bodyUiModel?.text

    val bodyImageUrl: String?
        get() = bodyUiModel?.imageUrl

    val bodyImageLink: String?
        get() = bodyUiModel?.url

    val bodyVideoUrl: String?
        get() = bodyUiModel?.videoUrl

    val bodyVideoThumbnailUrl: String?
        get() = bodyUiModel?.imageUrl

    /**
     * Gives an empty list both when there is no footer and when the footer has no actions, so
     * callers never need a null check.
     */
    val footerItems
        get() = footerUiModel?.actions ?: emptyList()

    fun hasUserDataType(): Boolean {
        return userDataType != -1
    }

    /**
     * Returns false when there is no body, so a missing body and a body without a video read the
     * same.
     */
    fun hasBodyFlag(): Boolean {
        return bodyUiModel?.hasVideoUrl == true
    }

    private val hashString by lazy {
        hashCode().toString()
    }

    override fun describeContents() = 0

    /**
     * Only internalId decides equality, so two models with different content but the same
     * internalId are equal. This matches hashCode, which also returns internalId.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val model = other as TimelineUiModel
        return internalId == model.internalId
    }

    override val dateCalendar: Calendar
        get() = backendFields.dateCalendar

    override fun hashCode(): Int {
        return internalId
    }

    /**
     * Sorts by date in descending order because the other entry's date is compared against this
     * one. When the dates are equal, the lower pId comes first; for example, pIds 5 and 3 give 2,
     * so the entry with pId 5 sorts after.
     */
    override fun compareTo(other: TimelineUiModel): Int {
        val compareTo = other.backendFields.date.compareTo(backendFields.date)
        return when {
            compareTo != 0 ->
                compareTo

            else ->
                backendFields.pId - other.backendFields.pId
        }
    }

    override fun toString(): String {
        return "TimelineUiModel(internalId=$internalId, backendFields=$backendFields, id=$id, childId=$childId" +
            ", viewType=$viewType, userDataType=$userDataType, userDataSubType=$userDataSubType, color=$color" +
            ", font=$font, subtitle=$subtitle, url=$url, valueObject=$valueObject" +
            ", alternativeValueObject=$alternativeValueObject, videoPlayMilestones=$videoPlayMilestones" +
            ", visibilityTracking=$visibilityTracking, isItemClickable=$isItemClickable" +
            ", isImageClickable=$isImageClickable, isVideoAutoPlay=$isVideoAutoPlay, headerUiModel=$headerUiModel" +
            ", bodyUiModel=$bodyUiModel, footerUiModel=$footerUiModel, dateShortLabel=$dateShortLabel" +
            ", colorCategory=$colorCategory, debugMetadata=$debugMetadata)"
    }

    /**
     * valueObject and alternativeValueObject must be Serializable or null, or the casts below
     * throw. debugMetadata is not written, so a model rebuilt from a Parcel has it as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(internalId)
        parcel.writeParcelable(backendFields, flags)
        parcel.writeInt(id)
        parcel.writeInt(childId)
        parcel.writeInt(viewType)
        parcel.writeInt(userDataType)
        parcel.writeInt(userDataSubType)
        parcel.writeInt(color)
        // The category is stored by its string, and when reading, a category that fromCategory
        // does not resolve falls back to GENERAL.
        parcel.writeString(colorCategory.category)
        parcel.writeString(font)
        parcel.writeString(subtitle)
        parcel.writeString(url)
        parcel.writeSerializable(valueObject as Serializable?)
        parcel.writeSerializable(alternativeValueObject as Serializable?)
        parcel.writeParcelable(videoPlayMilestones, flags)
        parcel.writeStringList(visibilityTracking)
        parcel.writeByte(if (isItemClickable) 1 else 0)
        parcel.writeByte(if (isImageClickable) 1 else 0)
        parcel.writeByte(if (isVideoAutoPlay) 1 else 0)
        parcel.writeParcelable(headerUiModel, flags)
        parcel.writeParcelable(bodyUiModel, flags)
        parcel.writeParcelable(footerUiModel, flags)
        parcel.writeString(dateShortLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimelineUiModel> = object : Parcelable.Creator<TimelineUiModel> {
            override fun createFromParcel(parcel: Parcel): TimelineUiModel {
                return TimelineUiModel(parcel)
            }

            override fun newArray(size: Int): Array<TimelineUiModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Turns null into "", returns strings unchanged and calls toString on anything else; for
         * example, the Int 7 becomes "7".
         */
        private fun toDisplayString(value: Any?): String {
            return value?.let {
                (it as? String) ?: it.toString()
            } ?: ""
        }
    }
}
