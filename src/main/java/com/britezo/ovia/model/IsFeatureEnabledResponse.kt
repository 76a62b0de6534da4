/*
 * Holds one flag read from the JSON name "value", false by default.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IsFeatureEnabledResponse(
    @Json(name = "value")
    val isEnabled: Boolean = false
)
