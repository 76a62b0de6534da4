/*
 * Holds one parsed reply made of a status number and a list of comment details. restError is
 * private and left out of JSON, and hasRestError reports whether one was attached.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.CommentDetails
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommentsResponse(
    val property: Int,
    val data: List<CommentDetails>,
    @Json(ignore = true) private val restError: RestError? = null
) {
    val hasRestError: Boolean
        get() = restError != null
}
