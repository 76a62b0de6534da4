package com.dordevan.dlp.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response model for the log page data.
 * Contains a list of data points for the log page.
 */
@JsonClass(generateAdapter = true)
data class LogPageDataResponse(
    @Json(name = "1144")
    val data: List<DataPoint>? = null
)
