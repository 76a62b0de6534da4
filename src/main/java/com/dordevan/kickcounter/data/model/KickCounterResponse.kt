/*
 * Moshi-parsed response body holding the list found under JSON key "551", or null when the key is
 * absent.
 */
package com.dordevan.kickcounter.data.model

import com.britezo.ovia.data.model.CounterModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class KickCounterResponse(
    @Json(name = "551") val data: List<CounterModel>? = null,
)
