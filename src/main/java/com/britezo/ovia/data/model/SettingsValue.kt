/*
 * Moshi-mapped settings record with three integer fields, each defaulting to 0 when absent.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SettingsValue(
    @Json(name = "type") val type: Int = 0,
    @Json(name = "value") val value: Int = 0,
    @Json(name = "child_id") val childId: Int = 0,
)
