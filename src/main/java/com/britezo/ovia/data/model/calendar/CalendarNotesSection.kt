/*
 * Describes a notes section: getIcon unescapes the raw icon string through SpannableTextUtils, and
 * colorCategory falls back to MISC when the JSON omits or nulls the category.
 */
package com.britezo.ovia.data.model.calendar

import app.spans.SpannableTextUtils
import com.britezo.ovia.data.model.logpage.SectionColorCategory
import com.squareup.moshi.Json

data class CalendarNotesSection(
    @Json(name = "section_id")
    val id: Int,
    @Json(name = "section_icon")
    private val icon: String,
    @Json(name = "section_color_category")
    private val _colorCategory: SectionColorCategory?,
    @Json(name = "section_title")
    val title: String
) {
    val colorCategory: SectionColorCategory
        get() = _colorCategory ?: SectionColorCategory.MISC

    fun getIcon(): String = SpannableTextUtils.unescapeUnicodeChar(icon)
}
