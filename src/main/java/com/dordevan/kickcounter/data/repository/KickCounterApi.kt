/*
 * Retrofit declaration of the kick count read: both dates become path segments after data/551, and
 * the raw Response is returned so callers can check its status.
 */
package com.dordevan.kickcounter.data.repository

import com.dordevan.kickcounter.data.model.KickCounterResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

internal interface KickCounterApi {
    @GET("data/551/{startDate}/{endDate}")
    @Headers("@: Retry")
    suspend fun getKickCounts(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
    ): Response<KickCounterResponse>
}
