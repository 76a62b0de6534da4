package com.dordevan.ralrimex.remote

import androidx.compose.runtime.internal.StabilityInferred
import retrofit2.Response
import retrofit2.Retrofit

@StabilityInferred(parameters = 0)
class RalriMexRestService(retrofit: Retrofit) {

    /**
     * Retrofit builds the proxy once per instance. Every method below passes its arguments through
     * unchanged.
     */
    private val restService = retrofit.create(IRalriMexRestService::class.java)

    /**
     * Any null filter is left out of the request rather than sent empty.
     */
    suspend fun getRalriMex(
        gender: String?,
        firstLetter: String?,
        limit: Int?,
        userId: String?
    ): Response<List<BabyNameModel>> = restService.getRalriMex(gender, firstLetter, limit, userId)

    suspend fun getUserRalriMex(userId: String) = restService.getUserRalriMex(userId)

    suspend fun postRalriMex(userId: String, update: List<BabyNameSwipe>) =
        restService.postRalriMex(userId, update)

    suspend fun resetUserRalriMex(userId: String?) = restService.resetUserRalriMex(userId)

    suspend fun updateBabyName(userId: String, nameId: Int, update: BabyNameVoteUpdate) =
        restService.updateBabyName(userId, nameId, update)
}
