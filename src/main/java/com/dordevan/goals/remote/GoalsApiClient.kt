/*
 * Wraps the Retrofit-built GoalsApi so that each fetch first checks for a stored access token.
 * Without one, it throws UserNotAuthorizedException and sends no request.
 */
package com.dordevan.goals.remote

import com.dordevan.goals.model.Goals
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import retrofit2.Response
import retrofit2.Retrofit

class GoalsApiClient(
    private val config: AppPreferences,
    retrofit: Retrofit
) {

    private val api = retrofit.create(GoalsApi::class.java)

    suspend fun fetchGoals(): Response<Goals> {
        if (!config.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }
        // The raw Response is returned without checks, so callers must handle non-success codes
        // and a null body.
        return api.fetchGoals()
    }

    suspend fun fetchGoalsByType(goalType: Int): Response<Goals> {
        if (!config.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }
        return api.fetchGoalsByType(goalType)
    }
}
