/*
 * Wraps the list of InTheWombData that Moshi reads from the JSON key named in @Json.
 */
package com.dordevan.pregnancybyweek.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class InTheWombResponse(
    @Json(name = "1168")
    val data: List<InTheWombData>?
)
