/*
 * The client guards each community API call with a check that an access token is stored in the app
 * preferences. When one is present it forwards the arguments unchanged and returns the Retrofit
 * result. When none is present it throws UserNotAuthorizedException before any request is made.
 */
package com.dordevan.community.data.repository

import com.dordevan.community.data.model.response.CommentsResponse
import com.dordevan.community.data.model.response.CommunityResponse
import com.dordevan.community.data.model.response.CommunitySearchResponse
import com.dordevan.community.data.model.response.QuestionResponse
import com.dordevan.community.data.model.response.TargetCriteriaOptionsResponse
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.network.OviaRestService
import retrofit2.Response
import retrofit2.Retrofit

class CommunityRestClient(
    private val configuration: AppPreferences,
    retrofit: Retrofit,
) {

    /**
     * The Retrofit proxy is created once per client instance, and all calls share it.
     */
    private val api: CommunityApi = retrofit.create(CommunityApi::class.java)

    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun fetchCommunities(dataType: String, startDatetime: String? = null): Response<List<CommunityResponse>> {
        if (configuration.hasAccessToken()) {
            return api.getCommunities(dataType, startDatetime)
        }
        throw OviaRestService.UserNotAuthorizedException()
    }

    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun fetchComments(questionId: Int, lastCommentId: Int?): Response<List<CommentsResponse>> {
        if (configuration.hasAccessToken()) {
            return api.getComments(questionId, lastCommentId)
        }
        throw OviaRestService.UserNotAuthorizedException()
    }

    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun fetchQuestion(questionId: Int, adId: Int?, oviaQuestion: Int?): Response<List<QuestionResponse>> {
        if (configuration.hasAccessToken()) {
            return api.getQuestion(questionId, adId, oviaQuestion)
        }
        throw OviaRestService.UserNotAuthorizedException()
    }

    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun fetchSearchResults(searchFor: String): Response<List<CommunitySearchResponse>> {
        if (configuration.hasAccessToken()) {
            return api.searchCommunities(searchFor)
        }
        throw OviaRestService.UserNotAuthorizedException()
    }

    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun fetchTargetCriteriaOptions(): Response<List<TargetCriteriaOptionsResponse>> {
        if (configuration.hasAccessToken()) {
            return api.getTargetCriteriaOptions()
        }
        throw OviaRestService.UserNotAuthorizedException()
    }

    suspend fun submitUpdate(updatable: Updatable): PropertiesStatus {
        if (configuration.hasAccessToken()) {
            return api.updateProperties(updatable)
        }
        throw OviaRestService.UserNotAuthorizedException()
    }
}
