package com.dordevan.healthassessment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.quiz.QuizQuestion

@JsonClass(generateAdapter = true)
class HealthAssessmentQuestion(
    @Json(name = "question_id") val questionId: Int = -1,
    @Json(name = "question_text") val _questionText: String?,
    @Json(name = "question_type") val questionType: Int = -1,
    @Json(name = "options") val _options: List<ResponseOption>?,
    @Json(name = "completed") val completed: Int = -1,
    @Json(name = "child_id") val childId: Int? = null
) {
    @Json(ignore = true)
    private val questionText: String get() = _questionText ?: ""

    @Json(ignore = true)
    val options: List<ResponseOption> get() = _options ?: emptyList()

    companion object

    /**
     * Maps questionType to position and completed to points, so a question read without those
     * fields gets -1 for both.
     */
    fun toDomainModel() = QuizQuestion(
        id = questionId,
        questionText = questionText,
        position = questionType,
        options = options,
        points = completed
    )
}
