/*
 * Holds the required list of SectionModel read from the JSON key data, with no default.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogPageStructureResponse(
    @Json(name = "data")
    val data: List<SectionModel>
)
