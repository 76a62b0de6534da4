/*
 * Moshi model for a batch record; every field has a default, so absent JSON keys still
 * deserialize.
 */
package com.dordevan.checklists.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BatchData(
    @Json(name = "propertyID")
    val propertyID: Int? = null,
    @Json(name = "id")
    val id: Int = -1,
    @Json(name = "text")
    val text: String = "",
)
