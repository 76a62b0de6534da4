/*
 * Holds a question read from JSON, with its category and answer options, and converts it and each
 * of its options into UI models.
 */
package com.britezo.ovia.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class InsightModel(
    @Json(name = "question_id") var questionId: Int = 0,
    @Json(name = "category_id") var categoryId: Int = 0,
    @Json(name = "question_text") var questionText: String = "",
    @Json(name = "category_text") var categoryText: String = "",
    @Json(name = "options") var options: List<InsightOptions>
) {
    /**
     * Options keep their original order, and an empty list maps to an empty list.
     */
    fun toUiModel(): InsightQuestionUi {
        return InsightQuestionUi(
            questionId,
            questionText,
            categoryId,
            categoryText,
            options.map { it.toUiModel() }
        )
    }
}
