/*
 * Holds a status number and a list of target criteria, neither of which has a default. restError
 * is private, left out of JSON, and visible only through hasRestError.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.TargetCriterion
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TargetCriteriaOptionsResponse(
    val property: Int,
    val data: List<TargetCriterion>,
    @Json(ignore = true) private val restError: RestError? = null
) {
    val hasRestError: Boolean
        get() = restError != null
}
