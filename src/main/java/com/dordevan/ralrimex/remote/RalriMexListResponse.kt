/*
 * Holds the liked and loved name lists from a response; either may be absent. error is excluded
 * from JSON and defaults to null.
 */
package com.dordevan.ralrimex.remote

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RalriMexListResponse(
    val likes: List<BabyNameModel>?,
    val loves: List<BabyNameModel>?,
    @Json(ignore = true)
    val error: RestError? = null
)
