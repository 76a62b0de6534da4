/*
 * Holds one block decoded by a generated Moshi adapter: its grid of row items, its id and type
 * fields, and optional display settings.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BlockModel(
    @Json(name = "rows") val rows: List<List<RowItemModel>>,
    @Json(name = "block_id") val blockId: Int,
    @Json(name = "block_type_constant") val blockTypeConstant: String,
    @Json(name = "conditional_display") val conditionalDisplay: Int?,
    @Json(name = "data_pid") val _dataPid: Int?,
    @Json(name = "timed") val timed: Boolean = false,
    @Json(name = "max_chars") val maxChars: Int? = null,
    @Json(name = "block_type") val blockType: Int,
){
    // -1 when no data_pid was sent
    @Json(ignore = true)
    val dataPid: Int
        get() = _dataPid ?: -1
}
