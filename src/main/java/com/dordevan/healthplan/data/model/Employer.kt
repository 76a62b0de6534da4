/*
 * Holds an employer id and name read from JSON and exposes them as a SearchResult; the renamed
 * getters avoid clashing with getId and getName.
 */
package com.dordevan.healthplan.data.model

import com.britezo.ovia.data.model.SearchResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Employer(
    @Json(name = "id") @get:JvmName("id") val id: Int,
    @Json(name = "name") @get:JvmName("name") val name: String
) : SearchResult {
    override fun getId(): Int = id

    override fun getName(): String = name
}
