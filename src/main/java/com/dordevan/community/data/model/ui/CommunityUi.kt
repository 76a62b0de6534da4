/*
 * Holds one community question's display state and moves it through an Android Parcel.
 * writeToParcel and createFromParcel must handle the same twelve constructor values in the same
 * order. The nickname is nested through NicknameUi's own parcel code, and booleans are stored as 1
 * or 0 ints. criteriaState is held as Compose state, so composables that read it recompose when it
 * changes.
 */
package com.dordevan.community.data.model.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.quiz2.ChecklistState

data class CommunityUi(
    val questionId: Int,
    val title: String,
    val questionText: String,
    val nickname: NicknameUi,
    var criteriaDisplayString: String = "",
    val adId: Int = 0,
    val isOviaQuestion: Boolean,
    private val isAnswered: Boolean,
    var isOpened: Boolean = true,
    val expires: String = "",
    val isPostOwner: Boolean,
    val isSponsoredQuestion: Boolean
) : Parcelable {
    /**
     * Not written to the Parcel, so an instance rebuilt by createFromParcel starts with null.
     */
    var criteriaState: ChecklistState? by mutableStateOf(null)
    /**
     * True only when all three flags are false; with the default isOpened = true it is false, so
     * an unanswered question from another user can't be answered until isOpened is set to false.
     */
    fun canAnswer() = !isOpened && !isAnswered && !isPostOwner

    companion object CREATOR : Parcelable.Creator<CommunityUi> {
        override fun createFromParcel(source: Parcel) = with(source) {
            // Arguments are positional and must follow the exact order used in writeToParcel;
            // readString()!! throws if a string slot held null.
            CommunityUi(
                readInt(),
                readString()!!,
                readString()!!,
                NicknameUi.createFromParcel(source),
                readString()!!,
                readInt(),
                readInt() != 0,
                readInt() != 0,
                readInt() != 0,
                readString()!!,
                readInt() != 0,
                readInt() != 0
            )

        }

        override fun newArray(size: Int) = arrayOfNulls<CommunityUi>(size)
    }

    override fun describeContents() = 0;
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(questionId)
        dest.writeString(title)
        dest.writeString(questionText)
        nickname.writeToParcel(dest, flags)
        dest.writeString(criteriaDisplayString)
        dest.writeInt(adId)
        dest.writeInt(if (isOviaQuestion) 1 else 0)
        dest.writeInt(if (isAnswered) 1 else 0)
        dest.writeInt(if (isOpened) 1 else 0)
        dest.writeString(expires)
        dest.writeInt(if (isPostOwner) 1 else 0)
        dest.writeInt(if (isSponsoredQuestion) 1 else 0)
    }
}
