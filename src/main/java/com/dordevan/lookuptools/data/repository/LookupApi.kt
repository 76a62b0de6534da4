/*
 * Declares the Retrofit endpoints that fetch the latest value for a data type passed as a path
 * segment. One response is decoded as symptoms and one as food lookup data, and each request sends
 * the same static header.
 */
package com.dordevan.lookuptools.data.repository

import com.dordevan.lookuptools.data.model.FoodLookupResponse
import com.dordevan.lookuptools.data.model.SymptomResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface LookupApi {
    @Headers("@: Retry")
    @GET("latest_value/{dataType}")
    suspend fun fetchSymptoms(@Path("dataType") dataType: String): Response<SymptomResponse>

    @Headers("@: Retry")
    @GET("latest_value/{dataType}")
    suspend fun fetchFoodLookup(@Path("dataType") dataType: String): Response<FoodLookupResponse>
}
