package com.britezo.ovia.model

import com.britezo.ovia.data.model.SearchResult
import com.squareup.moshi.Json

/**
 * A hospital of the hospital search, chosen as the user's delivery hospital.
 */
class Hospital(
    @Json(name = "id") val _id: Int,
    @Json(name = "name") val _name: String
) : SearchResult {
    override fun getId(): Int = _id

    override fun getName(): String = _name
}
