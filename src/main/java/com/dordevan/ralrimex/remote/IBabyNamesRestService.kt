/*
 * Declares the Retrofit endpoints that BabyNamesRestService turns into a proxy. Each path is
 * joined from the private constants at the end, so the per-user routes share the
 * ralrimex/users/{userId}/names prefix. Three calls return Response and leave status checks to the
 * caller.
 */
package com.dordevan.ralrimex.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IBabyNamesRestService {

    /**
     * Expands to ralrimex/names, and the user id travels as a query filter instead of a path
     * segment.
     */
    @GET(BABY_NAMES + NAMES)
    @Headers("@: Retry")
    suspend fun getBabyNames(
        @Query("gender") gender: String?,
        @Query("first_letter") firstLetter: String?,
        @Query("limit") limit: Int?,
        @Query("not_seen_by_user_id") userId: String?
    ): Response<List<BabyNameModel>>

    /**
     * Expands to ralrimex/users/{userId}/names, for example ralrimex/users/42/names, relative to
     * the Retrofit base URL.
     */
    @GET("$BABY_NAMES$USERS{userId}$NAMES")
    @Headers("@: Retry")
    suspend fun getUserBabyNames(
        @Path("userId") userId: String
    ): Response<RalriMexListResponse>

    /**
     * Returns the parsed body directly, so a non-2xx code throws instead of returning a Response.
     */
    @POST("$BABY_NAMES$USERS{userId}$NAMES")
    @Headers("@: Retry")
    suspend fun postBabyNames(
        @Path("userId") userId: String,
        @Body update: List<BabyNameSwipe>
    ): ResponseStatus

    /**
     * The body is typed Any because the repository reads only the status.
     */
    @DELETE("$BABY_NAMES$USERS{userId}$NAMES")
    @Headers("@: Retry")
    suspend fun resetUserBabyNames(
        @Path("userId") userId: String?
    ): Response<Any>

    /**
     * For example, ralrimex/users/42/names/7.
     */
    @PUT("$BABY_NAMES$USERS{userId}$NAMES/{nameId}")
    @Headers("@: Retry")
    suspend fun updateBabyName(
        @Path("userId") userId: String,
        @Path("nameId") nameId: Int,
        @Body update: BabyNameVoteUpdate
    ): ResponseStatus
}

/**
 * There is no leading slash, so Retrofit resolves these paths against the base URL's path.
 */
private const val BABY_NAMES = "ralrimex"

private const val NAMES = "/names"

private const val USERS = "/users/"
