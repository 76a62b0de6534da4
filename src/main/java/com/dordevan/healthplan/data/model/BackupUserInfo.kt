/*
 * Holds backup user details read from a JSON object keyed by numeric strings, where each field
 * arrives as a list of strings.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BackupUserInfo(
    @Json(name = "69") val firstName: List<String>,
    @Json(name = "70") val lastName: List<String>,
    @Json(name = "38") val birthday: List<String>,
    @Json(name = "50") val zipCode: List<String>,
)
