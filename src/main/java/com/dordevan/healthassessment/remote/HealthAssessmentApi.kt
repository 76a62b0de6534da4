/*
 * Declares the two Retrofit calls that fetch the current assessment question and post an answer.
 * Each call carries the same static header plus the child id header. Each returns the raw
 * Response, so callers check the status themselves.
 */
package com.dordevan.healthassessment.remote

import com.dordevan.healthassessment.model.HealthAssessmentQuestionResponse
import com.dordevan.healthassessment.model.HealthAssessmentResponse
import com.britezo.ovia.domain.network.update.Updatable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface HealthAssessmentApi {

    /**
     * Retrofit leaves the child id header out when childId is null.
     */
    @Headers("@: Retry")
    @GET("latest_value/3900?state=1")
    suspend fun getHealthAssessment(
        @Query("retake") isRetake: Int,
        @Query("reset") isReset: Int,
        @Header("britezo_child_id") childId: Int?
    ): Response<HealthAssessmentResponse>

    @Headers("@: Retry")
    @POST("update")
    suspend fun respondQuestion(
        @Body answer: Updatable,
        @Header("britezo_child_id") childId: Int?
    ): Response<HealthAssessmentQuestionResponse>
}
