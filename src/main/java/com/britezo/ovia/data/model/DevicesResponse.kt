/*
 * Holds the Device list from JSON key "1141", empty when absent.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DevicesResponse(
    @Json(name = "1141") val data: MutableList<Device> = mutableListOf()
)
