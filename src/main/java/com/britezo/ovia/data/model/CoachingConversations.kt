/*
 * Holds one required opened flag mapped from the JSON key opened.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CoachingConversations(
    @Json(name = "opened")
    val isOpened: Boolean
)
