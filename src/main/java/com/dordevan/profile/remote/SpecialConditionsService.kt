/*
 * Declares the Retrofit GET for latest_value/1137, whose Response wraps the
 * ResponseSpecialConditions body that ProfileRepository maps.
 */
package com.dordevan.profile.remote

import com.dordevan.profile.remote.model.ResponseSpecialConditions
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

internal interface SpecialConditionsService {

    @GET("latest_value/1137")
    @Headers("@: Retry")
    suspend fun getSpecialConditions(): Response<ResponseSpecialConditions>
}
