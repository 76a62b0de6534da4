/*
 * Declares a suspend Retrofit call that fetches a list of ad manager entries from
 * latest_value/1169?v3format=1. It carries the retry marker, so OviaInterceptor retries I/O
 * failures.
 */
package com.britezo.ovia.network

import com.britezo.ovia.model.ads.AdManagerInfoResponse
import com.britezo.ovia.network.IOviaRestService.Companion.LATEST_VALUE
import com.britezo.ovia.network.IOviaRestService.Companion.RETRY_HEADER
import com.britezo.ovia.network.IOviaRestService.Companion.V3FORMAT
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface IAdLoaderRestService {
    @Headers(RETRY_HEADER)
    @GET("${LATEST_VALUE}1169?$V3FORMAT")
    suspend fun getAdManagerInfoAsync(): Response<List<AdManagerInfoResponse>>
}
