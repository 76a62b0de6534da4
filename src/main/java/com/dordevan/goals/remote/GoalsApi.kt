/*
 * Declares two suspend Retrofit GET calls returning Goals: one uses a fixed path listing four ids,
 * and the other puts a caller-given goalType into the path.
 */
package com.dordevan.goals.remote

import com.dordevan.goals.model.Goals
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface GoalsApi {

    @GET("latest_value/103,104,105,106")
    @Headers("@: Retry")
    suspend fun fetchGoals(): Response<Goals>

    @GET("latest_value/{goalType}")
    @Headers("@: Retry")
    suspend fun fetchGoalsByType(@Path("goalType") goalType: Int): Response<Goals>
}
