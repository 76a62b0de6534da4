/*
 * Creates the Retrofit implementation of HealthAssessmentApi once per instance and forwards calls
 * to it. Along the way it turns the Boolean retake flag into the 0 or 1 query values the API
 * takes.
 */
package com.dordevan.healthassessment.remote

import com.dordevan.healthassessment.model.HealthAssessmentQuestionResponse
import com.dordevan.healthassessment.model.HealthAssessmentResponse
import com.britezo.ovia.domain.network.update.Updatable
import retrofit2.Response
import retrofit2.Retrofit

class HealthAssessmentRestService(retrofit: Retrofit) {

    private val api: HealthAssessmentApi = retrofit.create(HealthAssessmentApi::class.java)

    suspend fun getHealthAssessment(
        isRetake: Boolean,
        childId: Int?
    ): Response<HealthAssessmentResponse> =
        api.getHealthAssessment(
            isRetake = if (isRetake) 1 else 0,
            isReset = if (isRetake) 1 else 0,
            childId = childId
        )

    suspend fun respondQuestion(
        answer: Updatable,
        childId: Int?
    ): Response<HealthAssessmentQuestionResponse> =
        api.respondQuestion(answer, childId)
}
