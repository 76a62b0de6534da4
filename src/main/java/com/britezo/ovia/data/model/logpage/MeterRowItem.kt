/*
 * Describes a meter row read from JSON: icon text, icon count and input bounds, with data_pid2 and
 * primary text passed on to DefaultRowItem; the icon text is unescaped on the first access that
 * succeeds.
 */
package com.britezo.ovia.data.model.logpage

import app.spans.SpannableTextUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MeterRowItem(
    @Json(name = "item_icon")
    val _icon: String? = null,

    @Json(name = "item_n_icons")
    val iconCount: Int = 0,

    @Json(name = "item_input_min_value")
    val inputMinValue: Int = 0,

    @Json(name = "item_input_max_value")
    val inputMaxValue: Int = 0,

    @Json(name = "data_pid2")
    dataPid2: Int = -1,

    @Json(name = "item_primary_text")
    primaryText: String = ""
) : DefaultRowItem(dataPid2, primaryText = primaryText) {

    // Converted lazily from the raw icon value and cached once available
    @Json(ignore = true)
    val icon: String?
        get() {
            if (convertedIcon != null) {
                return convertedIcon
            }
            if (_icon != null) {
                val convertedIcon = SpannableTextUtils.unescapeUnicodeChar(_icon)
                // Only a non-null conversion is cached; a null result leaves the cache empty, so
                // the next read tries the conversion again.
                if (convertedIcon != null) {
                    this.convertedIcon = convertedIcon
                    return convertedIcon
                }
            }
            return null
        }

    /**
     * Backing cache for icon, kept out of JSON reading and writing.
     */
    @Json(ignore = true)
    private var convertedIcon: String? = null
}
