/*
 * Holds a status number and search results. Both take defaults, -1 and SearchResults(), when they
 * are omitted, and restError is left out of JSON and sets hasRestError.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.SearchResults
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommunitySearchResponse(
    val property: Int = -1,
    val data: SearchResults = SearchResults(),
    @Json(ignore = true) val restError: RestError? = null

) {
    val hasRestError: Boolean
        get() = restError != null
}
