/*
 * Holds a list of notifications under one JSON key, empty by default.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocalNotificationsResponse(
        @Json(name = "1153")
        val data: List<LocalNotification> = listOf()
)
