/*
 * Describes one log-page section: its id, constant, title, icon, colour category and an enabled
 * flag that callers can flip. Raw JSON values sit in underscore-prefixed properties, and getters
 * resolve them, with a missing category becoming MISC and the icon text unescaped. toJsonObject
 * rebuilds an org.json object under the same keys Moshi uses.
 */
package com.britezo.ovia.model

import app.spans.SpannableTextUtils
import com.britezo.ovia.data.model.logpage.SectionColorCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONException
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class LogPageOrderedSection(
        @Json(name = "section_id")
        val id: Int,
        @Json(name = "section_id_constant")
        val idConstant: String,
        @Json(name = "section_color_category")
        val _colorCategory: SectionColorCategory?,
        @Json(name = "section_title")
        val title: String,
        @Json(name = "section_icon")
        val _icon: String,
        @Json(name = "is_enabled")
        var isEnabled: Boolean
) {
    /**
     * Excluded from Moshi so that only _colorCategory is read or written.
     */
    @Json(ignore = true)
    val colorCategory: SectionColorCategory
        get() = _colorCategory ?: SectionColorCategory.MISC

    /**
     * Computed on every access from _icon; the escaped raw form is what gets serialised.
     */
    val icon: String
        get() = SpannableTextUtils.unescapeUnicodeChar(_icon)

    fun toggleSelection() {
        isEnabled = !isEnabled
    }

    fun toJsonObject(): JSONObject {
        val json = JSONObject()
        // A JSONException is only printed, and the object is returned holding whatever keys were
        // put before the failure.
        try {
            with(json) {
                put("section_id", id)
                put("section_id_constant", idConstant)
                put("section_title", title)
                // Writes the resolved category, so a null _colorCategory is saved as MISC's
                // category, whereas the Moshi adapter passes the raw null through.
                put("section_color_category", colorCategory.category)
                put("section_icon", _icon)
                put("is_enabled", isEnabled)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }
}
