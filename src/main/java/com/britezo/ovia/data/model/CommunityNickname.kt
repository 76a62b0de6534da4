/*
 * Gson model of a community nickname whose getters turn nullable raw fields into non-null values
 * with fallbacks.
 */
package com.britezo.ovia.data.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName
import app.spans.SpannableTextUtils

data class CommunityNickname(
    @SerializedName("color") private val _color: String? = null,
    @SerializedName("icon") private val _icon: String? = null,
    @SerializedName("name") private val _name: String? = null
) {
    val color: String
        get() {
            // Only the length is checked: 7 or 9 characters pass, and anything else, or null,
            // becomes black.
            if (_color == null || _color.length != 7 && _color.length != 9) {
                return "#000000"
            }
            return _color
        }

    val colorInt: Int
        get() = Color.parseColor(color)

    val icon: String
        get() = SpannableTextUtils.unescapeUnicodeChar(_icon)

    val name: String
        get() = if (_name != null) _name else ""
}
