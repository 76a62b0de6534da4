/*
 * Describes one selectable targeting option, with its criterion, category and option ids, and
 * sends it through a Parcel. The selection itself lives in Compose state. When not supplied, the
 * ids default to -1 and the strings to empty.
 */
package com.dordevan.community.data.model.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class TargetCriterionUi(
    val criterionId: Int = -1,
    private val categoryId: Int = -1,
    val categoryName: String = "",
    val text: String = "",
    val optionId: Int = -1,
    val isNoneOption: Boolean = false
) : Parcelable {

    /**
     * Not parceled, so a recreated instance always comes back unselected (false).
     */
    var selectedState: MutableState<Boolean> = mutableStateOf(false)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(criterionId)
        dest.writeInt(categoryId)
        dest.writeString(categoryName)
        dest.writeString(text)
        dest.writeInt(optionId)
        dest.writeInt(if (isNoneOption) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TargetCriterionUi> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // The order must match writeToParcel: criterionId, categoryId, categoryName, text,
            // optionId, then isNoneOption as a 1 or 0 int.
            TargetCriterionUi(
                readInt(),
                readInt(),
                readString()!!,
                readString()!!,
                readInt(),
                readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TargetCriterionUi>(size)
    }
}
