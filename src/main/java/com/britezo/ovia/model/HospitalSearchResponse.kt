/*
 * Wraps the Hospital list read from the JSON key "1126", empty when that key is absent.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class HospitalSearchResponse(
    @Json(name = "1126")
    val hospitalList: List<Hospital> = emptyList(),
)
