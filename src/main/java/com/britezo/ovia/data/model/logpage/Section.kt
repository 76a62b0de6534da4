/*
 * Describes one log page section as read from JSON: id, title, icon and an optional color
 * category, plus optional ad unit, blocks and modal. Helpers classify its blocks.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Section(
    @Json(name = "section_id") val id: Int,
    @Json(name = "section_title") val title: String,
    @Json(name = "section_icon") val icon: String,
    @Json(name = "section_color_category")
    val _colorCategory: SectionColorCategory?,
    @Json(name = "ad_unit_code") val adUnit: String? = null,
    @Json(name = "blocks") val blocks: List<Block>? = null,
    @Json(name = "modal") val modal: Modal? = null,
) {
    /**
     * Falls back to MISC when section_color_category was missing or null, so callers never receive
     * null.
     */
    val colorCategory: SectionColorCategory
        get() = _colorCategory ?: SectionColorCategory.MISC

    fun hasBlocks(): Boolean = !blocks.isNullOrEmpty()

    fun hasConditionalBlocks(): Boolean = !blocks.isNullOrEmpty() && blocks.any { it.isConditional() }

    // A summary section starts with a block of type 4
    fun hasSummarySection(): Boolean = blocks?.firstOrNull()?.blockType == 4
}
