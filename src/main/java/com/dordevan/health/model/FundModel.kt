/*
 * Holds one fund's title, enrollment flag, and optional total and used amounts, mapped from
 * snake_case JSON keys.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FundModel(
    @Json(name = "title") val title: String,
    @Json(name = "is_enrolled") val isEnrolled: Boolean,
    @Json(name = "total") val total: Float?,
    @Json(name = "used") val used: Float?
)
