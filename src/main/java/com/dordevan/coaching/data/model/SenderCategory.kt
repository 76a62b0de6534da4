/*
 * Lists the three sender kinds a chat can show, each mapped to a JSON string through @Json and
 * carrying its own set of seven theme colors for the icon, title and message bubbles. With no
 * generated adapter, Moshi's built-in enum handling uses the @Json names. Parceling, by contrast,
 * goes by the constant name.
 */
package com.dordevan.coaching.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.ThemeColors
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
@Keep
enum class SenderCategory(val category: String) : Parcelable {
    @Json(name = "ovia-coach")
    COACH("ovia-coach") {
        override val senderIconColor = ThemeColors.iconForeground
        override val iconBackgroundColor = ThemeColors.coachAccent
        override val titleColor = ThemeColors.coachTitle
        override val senderBubbleTextColor = ThemeColors.bubbleText
        override val senderBubbleBackgroundColor = ThemeColors.coachBubble
        override val userBubbleTextColor = ThemeColors.bubbleText
        // The user's own bubble uses the accent color at 80% opacity.
        override val userBubbleBackgroundColor = ThemeColors.coachAccent.copy(alpha = 0.8f)
    },

    @Json(name = "care-manager")
    CARE_MANAGER("care-manager") {
        override val senderIconColor = ThemeColors.iconForeground
        override val iconBackgroundColor = ThemeColors.careManagerAccent
        override val titleColor = ThemeColors.careManagerAccent
        override val senderBubbleTextColor = ThemeColors.bubbleText
        override val senderBubbleBackgroundColor = ThemeColors.careManagerBubble
        // Unlike the other two kinds, the user bubble text here uses the icon foreground color,
        // and the title shares the accent color.
        override val userBubbleTextColor = ThemeColors.iconForeground
        override val userBubbleBackgroundColor = ThemeColors.careManagerAccent.copy(alpha = 0.8f)

    },

    @Json(name = "care-advocate")
    CARE_ADVOCATE("care-advocate") {
        override val senderIconColor = ThemeColors.iconForeground
        override val iconBackgroundColor = ThemeColors.careAdvocateAccent
        override val titleColor = ThemeColors.careAdvocateTitle
        override val senderBubbleTextColor = ThemeColors.bubbleText
        override val senderBubbleBackgroundColor = ThemeColors.careAdvocateBubble
        override val userBubbleTextColor = ThemeColors.bubbleText
        override val userBubbleBackgroundColor = ThemeColors.careAdvocateAccent.copy(alpha = 0.8f)
    };

    abstract val senderIconColor: Color
    abstract val iconBackgroundColor: Color
    abstract val titleColor: Color
    abstract val senderBubbleTextColor: Color
    abstract val senderBubbleBackgroundColor: Color
    abstract val userBubbleTextColor: Color
    abstract val userBubbleBackgroundColor: Color

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This writes the constant name, such as COACH, not the JSON string; createFromParcel
        // reads it back with valueOf.
        dest.writeString(name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SenderCategory> = SenderCategoryCreator()
    }

    class SenderCategoryCreator : Parcelable.Creator<SenderCategory> {

        override fun createFromParcel(parcel: Parcel): SenderCategory {
            // valueOf throws IllegalArgumentException for a name that no constant has, so renaming
            // a constant breaks reading parcels that hold the old name. A null string throws at
            // the !!.
            return SenderCategory.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SenderCategory?> {
            return arrayOfNulls(size)
        }
    }
}
