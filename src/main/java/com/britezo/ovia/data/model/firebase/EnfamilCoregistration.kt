/*
 * Plain settings value read from JSON by its generated adapter; any key missing from the input
 * takes the default declared here.
 */
package com.britezo.ovia.data.model.firebase

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnfamilCoregistration(
    val enabled: Boolean = true,
    @Json(name = "minimum_launches_required")
    val minimumLaunchesRequired: Int = 2,
    val days: Int = 7
)
