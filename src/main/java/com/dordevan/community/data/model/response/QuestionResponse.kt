/*
 * Holds a status number and question details. Both have defaults, -1 and QuestionDetails(), for
 * omitted JSON keys, and restError is left out of JSON and sets hasRestError.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.QuestionDetails
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuestionResponse(
    val property: Int = -1,
    val data: QuestionDetails = QuestionDetails(),
    @Json(ignore = true) val restError: RestError? = null
) {
    val hasRestError: Boolean
        get() = restError != null
}
