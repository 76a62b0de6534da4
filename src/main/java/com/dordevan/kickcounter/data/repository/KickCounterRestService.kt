/*
 * Wraps the Retrofit-generated KickCounterApi and refuses every request when AppPreferences holds
 * no access token.
 */
package com.dordevan.kickcounter.data.repository

import com.dordevan.kickcounter.data.model.KickCounterResponse
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.network.OviaRestService
import retrofit2.Response
import retrofit2.Retrofit

internal class KickCounterRestService(
    private val configuration: AppPreferences,
    retrofit: Retrofit,
) {

    /**
     * Created once per service instance.
     */
    private val api: KickCounterApi = retrofit.create(KickCounterApi::class.java)

    suspend fun getKickCounts(
        startDate: String,
        endDate: String,
    ): Response<KickCounterResponse> {
        // Checked before each call, so a user without a token gets UserNotAuthorizedException and
        // no network request is made.
        if (!configuration.hasAccessToken()) {
            throw OviaRestService.UserNotAuthorizedException()
        }
        return api.getKickCounts(startDate, endDate)
    }
}
