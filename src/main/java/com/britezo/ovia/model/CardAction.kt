/*
 * Holds one action shown on a card, read from JSON by Moshi, built locally by create, or passed
 * between components as a Parcelable. Raw nullable constructor fields hold the stored values.
 * Non-null getters, lazily parsed colors and Compose state for the favorite and comment flags sit
 * on top of them. getColorOrDefault picks a display color from the color category if one is set,
 * otherwise from the two parsed colors and those flags.
 */
package com.britezo.ovia.model

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.icons.IconFont
import app.resources.StringRes
import com.britezo.ovia.timeline.ui.TimelineColorCategory
import com.britezo.ovia.ui.utils.OviaColor
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import text.decodeUnicodeEscape

@JsonClass(generateAdapter = true)
data class CardAction @JvmOverloads constructor(
    @Json(name = "title")
    var _title: String? = null,
    @Json(name = "deeplink")
    var _deeplink: String? = null,
    @Json(name = "icon")
    val _icon: String? = null,
    @Json(name = "color")
    val color1String: String? = null,
    @Json(name = "color2")
    val color2String: String? = null,
    @Json(name = "user_favorite")
    var favoriteTimestamp: String? = null,
    @Json(name = "has_comments")
    val _hasComments: Boolean = false,
    var colorCategory: TimelineColorCategory? = null,
) : Parcelable, Comparable<Any?> {

    /**
     * Parsed on first access and then kept; color1String is a val, so the cached value cannot go
     * stale.
     */
    @Json(ignore = true)
    val color1 by lazy { OviaColor(color1String) }

    @Json(ignore = true)
    val color2 by lazy { OviaColor(color2String) }

    /**
     * A missing title reads as an empty string, and assigning writes through to _title, so the new
     * title is parcelled and serialized.
     */
    @Json(ignore = true)
    var title: String
        get() = _title.orEmpty()
        set(value) {
            _title = value
        }

    @Json(ignore = true)
    var deeplink: String
        get() = _deeplink.orEmpty()
        set(value) {
            _deeplink = value
        }

    /**
     * Values longer than four characters are treated as escape sequences and decoded; shorter ones
     * are returned as is, and null or empty gives an empty string.
     */
    @Json(ignore = true)
    val icon: String
        get() = when {
            _icon.isNullOrEmpty() -> ""
            _icon.length > MAX_ICON_LENGTH -> _icon.decodeUnicodeEscape()
            else -> _icon
        }

    /**
     * Seeded once from _hasComments. Later changes trigger recomposition but are not written back,
     * so writeToParcel and the JSON adapter still carry the constructor value.
     */
    @Json(ignore = true)
    var hasComments by mutableStateOf(_hasComments)

    /**
     * Any non-empty timestamp at construction means favorite. Later edits to favoriteTimestamp do
     * not update this flag, and toggling the flag does not change the timestamp.
     */
    @Json(ignore = true)
    var isFavorite: Boolean by mutableStateOf(!favoriteTimestamp.isNullOrEmpty())

    /**
     * Deeplinks are matched by substring anywhere in them. Example: with no category, a deeplink
     * containing "comment" and hasComments false gives color2. With hasComments true it falls
     * through to color1, or to DefaultActionColor when color1 is not valid.
     */
    fun getColorOrDefault(context: Context): Color {
        val cc = colorCategory
        if (cc != null) {
            val actionColor = cc.actionsColor
            val activatedColor = cc.actionsActivatedColor
            // && binds tighter than ||, so each flag counts only together with its own deeplink
            // kind; a set category never reaches the color1/color2 logic.
            return if (deeplink.contains("favorite") && isFavorite ||
                deeplink.contains("comment") && hasComments
            ) {
                activatedColor
            } else {
                actionColor
            }
        }
        if (deeplink.contains("favorite") && !isFavorite) {
            return color2.getComposeColor()
        }
        if (deeplink.contains("comment") && !hasComments) {
            return color2.getComposeColor()
        }
        if (!color1.isValid()) {
            return DefaultActionColor
        }
        return color1.getComposeColor()
    }

    /**
     * Orders by deeplink ignoring case; a null or non-CardAction argument yields 1.
     */
    override fun compareTo(other: Any?) = (other as? CardAction)?.deeplink?.let {
        deeplink.compareTo(it, ignoreCase = true)
    } ?: 1

    /**
     * Looks the icon up by the raw _icon value, not by the decoded icon property.
     */
    fun getIconDrawable(context: Context): Drawable? =
        ContextCompat.getDrawable(context, IconFont.INSTANCE.icons.findIcon(_icon))

    override fun describeContents() = 0

    /**
     * Fields are written in constructor order and createFromParcel reads them back in that same
     * order, so both must change together. The category goes last as a presence int followed by
     * its enum name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(_title)
            writeString(_deeplink)
            writeString(_icon)
            writeString(color1String)
            writeString(color2String)
            writeString(favoriteTimestamp)
            writeInt(if (_hasComments) 1 else 0)
        }
        with(colorCategory) {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(this.name)
            }
        }
    }

    companion object {
        private const val MAX_ICON_LENGTH = 4

        private val DefaultActionColor = Color(4292072403L)

        @JvmField
        val CREATOR = object : Parcelable.Creator<CardAction> {
            // If a stored name matches no TimelineColorCategory constant, valueOf throws.
            override fun createFromParcel(parcel: Parcel): CardAction {
                return CardAction(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0)
                        null
                    else
                        TimelineColorCategory.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<CardAction>(size)
        }

        @JvmStatic
        fun create(resources: Resources, action: String, colorCategory: TimelineColorCategory?): CardAction {
            val deeplink = resources.getString(StringRes.deeplinkPrefix) + "actions/" + action
            return CardAction(
                _title = when (action) {
                    "edit" -> resources.getString(StringRes.actionEdit)
                    "remove" -> resources.getString(StringRes.actionRemove)
                    "hide" -> resources.getString(StringRes.actionHide)
                    else -> null
                },
                _deeplink = deeplink,
                colorCategory = colorCategory
            )
        }
    }
}
