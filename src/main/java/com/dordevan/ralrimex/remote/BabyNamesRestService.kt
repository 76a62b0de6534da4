/*
 * Forwards each call unchanged to a Retrofit proxy of IBabyNamesRestService, which is built once
 * when the service is constructed. No error handling is added here; BabyNamesRepository catches
 * whatever these suspend calls throw.
 */
package com.dordevan.ralrimex.remote

import androidx.compose.runtime.internal.StabilityInferred
import retrofit2.Response
import retrofit2.Retrofit

@StabilityInferred(parameters = 0)
class BabyNamesRestService(retrofit: Retrofit) {

    /**
     * The proxy is created once per instance and reused by every forwarding method below.
     */
    private val restService = retrofit.create(IBabyNamesRestService::class.java)

    suspend fun getBabyNames(
        gender: String?,
        firstLetter: String?,
        limit: Int?,
        userId: String?
    ): Response<List<BabyNameModel>> = restService.getBabyNames(gender, firstLetter, limit, userId)

    suspend fun getUserBabyNames(userId: String) = restService.getUserBabyNames(userId)

    suspend fun postBabyNames(userId: String, update: List<BabyNameSwipe>) =
        restService.postBabyNames(userId, update)

    suspend fun resetUserBabyNames(userId: String?) = restService.resetUserBabyNames(userId)

    suspend fun updateBabyName(userId: String, nameId: Int, update: BabyNameVoteUpdate) =
        restService.updateBabyName(userId, nameId, update)
}
