/*
 * Same shape as the question response but under the key "3900". data defaults to a question with
 * null text and options, and restError stays out of JSON.
 */
package com.dordevan.healthassessment.model

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HealthAssessmentResponse(@Json(name = "3900") val data: HealthAssessmentQuestion = HealthAssessmentQuestion(
        _questionText = null, _options = null),
    @Json(ignore = true) val restError: RestError? = null) {

    fun hasError(): Boolean = restError != null
}
