/*
 * Holds one option read through the Moshi adapter that @JsonClass requests. toSelectable converts
 * it to an AnswerOption, substituting empty strings for a null text or explanation, and it is
 * unselected unless told otherwise.
 */
package com.dordevan.community.data.model

import androidx.compose.runtime.internal.StabilityInferred
import app.quiz2.AnswerOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class Option(
    @Json(name = "option_id") val optionId: Int = 0,
    @Json(name = "option_text") val optionText: String?,
    val explanation: String?
) {
    fun toSelectable(selected: Boolean = false): AnswerOption = AnswerOption(
        optionId,
        optionText ?: "",
        explanation ?: "",
        selected
    )
}
