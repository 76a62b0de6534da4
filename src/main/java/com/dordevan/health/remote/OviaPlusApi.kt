/*
 * A Retrofit interface for the healthV2 GET, which returns the raw Response so callers can inspect
 * its status themselves.
 */
package com.dordevan.health.remote

import com.dordevan.health.model.OviaPlusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface OviaPlusApi {

    @GET("healthV2")
    @Headers("@: Retry")
    suspend fun getOviaPlus(): Response<OviaPlusResponse>
}
