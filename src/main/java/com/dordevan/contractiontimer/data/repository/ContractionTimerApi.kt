/*
 * Declares the Retrofit endpoint that loads contraction records between two dates given as path
 * segments, returning the raw Response so that callers can inspect status and body.
 */
package com.dordevan.contractiontimer.data.repository

import com.dordevan.contractiontimer.data.model.ContractionTimerResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface ContractionTimerApi {

    @Headers("@: Retry")
    @GET("data/505/{startDate}/{endDate}")
    suspend fun fetchContractions(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
    ): Response<ContractionTimerResponse>
}
