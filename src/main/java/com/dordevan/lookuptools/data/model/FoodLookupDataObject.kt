/*
 * Holds one food lookup entry read from JSON; if id, category_text or details are absent,
 * FoodLookupDataObjectJsonAdapter leaves them at their defaults.
 */
package com.dordevan.lookuptools.data.model

import com.dordevan.lookuptools.data.caching.NutrientDetails
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoodLookupDataObject(
    val id: Int = 0,
    val type: Int,
    val name: String,
    val category: String,
    @Json(name = "category_text") val categoryText: String? = null,
    val details: List<NutrientDetails>? = null
)
