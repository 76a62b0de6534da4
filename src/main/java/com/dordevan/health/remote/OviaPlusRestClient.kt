/*
 * Builds the OviaPlusApi implementation once from the given Retrofit and forwards getOviaPlus to
 * it unchanged.
 */
package com.dordevan.health.remote

import com.dordevan.health.model.OviaPlusResponse
import retrofit2.Response
import retrofit2.Retrofit

public class OviaPlusRestClient(retrofit: Retrofit) {
    private val api = retrofit.create(OviaPlusApi::class.java)
    suspend fun getOviaPlus(): Response<OviaPlusResponse> = api.getOviaPlus()

}
