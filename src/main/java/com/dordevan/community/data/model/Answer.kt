/*
 * Holds one option's answer tally from JSON, each field defaulting to 0, and maps optionId, count
 * and percentage onto ProgressState's start, limit and percent.
 */
package com.dordevan.community.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.quiz2.ProgressState

@JsonClass(generateAdapter = true)
class Answer(
    @Json(name = "option_id") val optionId: Int = 0,
    val count: Int = 0,
    val percentage: Int = 0,
) {
    fun toDomain() = ProgressState(
        start = optionId,
        limit = count,
        percent = percentage
    )
}
