/*
 * Holds the footer of a timeline card (call-to-action button text, URL and flags, a title, a child
 * view id, a cap on visible actions, the action list and a color category) and turns it into an
 * Android Parcel and back. writeToParcel and ParcelCreator.createFromParcel share one field order
 * and store booleans as 1 or 0 ints. The action list is written as a count followed by each
 * CardAction's own parcel data, and it is rebuilt through CardAction.CREATOR.
 */
package com.britezo.ovia.timeline.uimodel.parts

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.IdRes

import com.britezo.ovia.model.CardAction
import com.britezo.ovia.timeline.ui.TimelineColorCategory

data class FooterUiModel(
    val ctaButtonText: String?,
    val ctaButtonUrl: String?,
    val nonemptyTitle: String?,
    private val animateCtaButton: Boolean,
    private val dividerVisible: Boolean,
    @IdRes val childId: Int,
    private val ctaButtonHidden: Boolean,
    val maxVisibleActions: Int,
    val actions: List<CardAction>,
    val colorCategory: TimelineColorCategory
) : Parcelable {

    private val hasCtaButtonText: Boolean
        get() = !ctaButtonText.isNullOrEmpty()

    /**
     * Needs both a non-empty button text and ctaButtonHidden set to false. Text "Go" with
     * ctaButtonHidden true gives false, and null or empty text gives false whatever the flag is.
     */
    val isCtaButtonVisible: Boolean
        get() = hasCtaButtonText && !ctaButtonHidden

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ctaButtonText)
        dest.writeString(ctaButtonUrl)
        dest.writeString(nonemptyTitle)
        dest.writeInt(if (animateCtaButton) 1 else 0)
        dest.writeInt(if (dividerVisible) 1 else 0)
        dest.writeInt(childId)
        dest.writeInt(if (ctaButtonHidden) 1 else 0)
        dest.writeInt(maxVisibleActions)

        // The count is written first so the reader knows how many CardAction entries come before
        // the color category.
        dest.writeInt(actions.size)
        actions.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeString(colorCategory.name)
    }

    override fun toString(): String {
        return "FooterUiModel(ctaButtonText=$ctaButtonText, ctaButtonUrl=$ctaButtonUrl, nonemptyTitle=$nonemptyTitle, animateCtaButton=$animateCtaButton, dividerVisible=$dividerVisible, childId=$childId, ctaButtonHidden=$ctaButtonHidden, maxVisibleActions=$maxVisibleActions, actions=$actions, colorCategory=$colorCategory)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FooterUiModel> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<FooterUiModel> {
        override fun createFromParcel(parcel: Parcel): FooterUiModel {
            val ctaButtonText = parcel.readString()
            val ctaButtonUrl = parcel.readString()
            val nonemptyTitle = parcel.readString()
            val animateCtaButton = parcel.readInt() != 0
            val dividerVisible = parcel.readInt() != 0
            val childId = parcel.readInt()
            val ctaButtonHidden = parcel.readInt() != 0
            val maxVisibleActions = parcel.readInt()

            // Reads exactly actionsSize entries. If any CardAction reads back a different amount
            // than it wrote, every later field, including the color category, is read from the
            // wrong place.
            val actionsSize = parcel.readInt()
            val actions = ArrayList<CardAction>(actionsSize)
            repeat(actionsSize) {
                actions.add(
                    CardAction.CREATOR.createFromParcel(parcel)
                )
            }

            val colorCategory = TimelineColorCategory.valueOf(parcel.readString()!!)
            return FooterUiModel(
                ctaButtonText, ctaButtonUrl, nonemptyTitle, animateCtaButton, dividerVisible,
                childId, ctaButtonHidden, maxVisibleActions, actions, colorCategory
            )
        }

        override fun newArray(size: Int): Array<FooterUiModel?> = arrayOfNulls(size)
    }
}
