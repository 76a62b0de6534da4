/*
 * Holds one parsed reply made of a status number and a list of communities. restError is public
 * here, is left out of JSON, and drives hasRestError.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.Community
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommunityResponse(
    val property: Int,
    val data: List<Community>,
    @Json(ignore = true) val restError: RestError? = null
) {
    val hasRestError: Boolean
        get() = restError != null
}
