/*
 * Holds one section of a log page response, built by a generated Moshi adapter from snake_case
 * keys, with its blocks, an optional modal and an optional color category.
 */
package com.dordevan.dlp.data.model.response

import com.dordevan.dlp.data.model.LogPageColorCategory
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SectionModel(
        @Json(name = "section_id") val id: Int,
        @Json(name = "section_id_constant") val idConstant: String,
        @Json(name = "section_title") val title: String,
        @Json(name = "section_icon") val icon: String,
        @Json(name = "section_color_category") val _colorCategory: LogPageColorCategory?,
        @Json(name = "is_enabled") val isEnabled: Boolean = false,
        @Json(name = "modal") val modal: Modal? = null,
        val blocks: List<BlockModel>?) {

    /**
     * Falls back to MISC when section_color_category was absent or null.
     */
    fun getColorCategoryOrDefault(): LogPageColorCategory = _colorCategory ?: LogPageColorCategory.MISC
}
