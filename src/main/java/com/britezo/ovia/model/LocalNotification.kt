/*
 * Holds a notification's id, text, url, datetime and tracking URL; every property is required, and
 * the JSON name visibility_tracking maps to trackingUrl.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocalNotification(
    @Json(name = "id")
    val id: Int,
    @Json(name = "text")
    val text: String,
    @Json(name = "url")
    val url: String,
    @Json(name = "datetime")
    val datetime: String,
    @Json(name = "visibility_tracking")
    val trackingUrl: String
)
