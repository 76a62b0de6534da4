package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Non-null types mean Moshi codegen rejects a missing or null id or name.
 */
@JsonClass(generateAdapter = true)
data class Employer(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String
)
