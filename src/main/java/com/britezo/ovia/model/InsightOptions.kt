/*
 * Holds one answer option read from JSON, each field defaulting when its key is missing, and
 * converts it to InsightAnswerUi.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class InsightOptions(
    @Json(name = "explanation") var explanation: String = "",
    @Json(name = "option_text") var optionText: String = "",
    @Json(name = "answer_id") var answerId: String = "",
    @Json(name = "stat") var stat : Int = 0,
) {
    /**
     * All four fields are passed by name, so the different parameter order of InsightAnswerUi
     * cannot swap them.
     */
    fun toUiModel(): InsightAnswerUi {
        return InsightAnswerUi(
            explanation = explanation,
            optionText = optionText,
            answerId = answerId,
            stat = stat
        )
    }
}
