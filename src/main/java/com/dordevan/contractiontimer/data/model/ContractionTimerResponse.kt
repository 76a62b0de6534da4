/*
 * Moshi model whose only field, a nullable list of counter models, is read from the JSON key
 * "505".
 */
package com.dordevan.contractiontimer.data.model

import com.britezo.ovia.data.model.CounterModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContractionTimerResponse(
    @Json(name = "505")
    val contractionModels: List<CounterModel>? = null,
)
