/*
 * Wraps the Retrofit-generated IAdLoaderRestService, created once in init, and forwards the
 * suspend request for the ad manager info list.
 */
package com.britezo.ovia.network

import com.britezo.ovia.model.ads.AdManagerInfoResponse
import retrofit2.Response
import retrofit2.Retrofit

class AdLoaderRestService(retrofit: Retrofit) {
    private val restService: IAdLoaderRestService

    init {
        restService = retrofit.create(IAdLoaderRestService::class.java)
    }

    suspend fun getAdManagerInfoAsync(): Response<List<AdManagerInfoResponse>> =
        restService.getAdManagerInfoAsync()

}
