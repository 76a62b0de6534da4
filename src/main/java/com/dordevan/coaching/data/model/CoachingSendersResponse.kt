/*
 * Moshi model for the sender list, read from the JSON key "3804"; the list is required.
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class CoachingSendersResponse (
    @Json(name = "3804")
    val messageSenders: List<MessageSender>
)
