/*
 * Retrofit declares the community endpoints, which the rest client calls only after its
 * access-token check. Each read is a GET under latest_value with v3format=1 and returns a Response
 * wrapping a list, which the repository reduces to its first element. Nullable query parameters
 * are left out of the URL when null, so callers pass null to omit a filter. The single POST
 * returns PropertiesStatus directly instead of a Response.
 */
package com.dordevan.community.data.repository

import com.dordevan.community.data.model.response.CommentsResponse
import com.dordevan.community.data.model.response.CommunityResponse
import com.dordevan.community.data.model.response.CommunitySearchResponse
import com.dordevan.community.data.model.response.QuestionResponse
import com.dordevan.community.data.model.response.TargetCriteriaOptionsResponse
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommunityApi {

    @Headers("@: Retry")
    @GET("latest_value/{dataType}?v3format=1")
    suspend fun getCommunities(
        @Path("dataType") dataType: String,
        @Query("start_datetime") startDate: String?,
    ): Response<List<CommunityResponse>>

    @Headers("@: Retry")
    @GET("latest_value/3509?v3format=1")
    suspend fun getComments(
        @Query("question_id") questionId: Int,
        @Query("comment_id") lastCommentId: Int?,
    ): Response<List<CommentsResponse>>

    @Headers("@: Retry")
    @GET("latest_value/3503?v3format=1")
    suspend fun getQuestion(
        @Query("question_id") questionId: Int,
        @Query("ad_id") adId: Int?,
        @Query("ovia_question") oviaQuestion: Int?,
    ): Response<List<QuestionResponse>>

    @Headers("@: Retry")
    @GET("latest_value/3514?v3format=1")
    suspend fun searchCommunities(@Query("search") searchFor: String): Response<List<CommunitySearchResponse>>

    @Headers("@: Retry")
    @GET("latest_value/3508?v3format=1")
    suspend fun getTargetCriteriaOptions(): Response<List<TargetCriteriaOptionsResponse>>

    /**
     * Without a Response wrapper, Retrofit throws on a non-2xx reply instead of returning it, so
     * callers cannot inspect the raw response here.
     */
    @POST("update")
    suspend fun updateProperties(@Body update: Updatable): PropertiesStatus
}
