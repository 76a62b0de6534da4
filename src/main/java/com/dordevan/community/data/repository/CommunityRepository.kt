/*
 * The repository turns rest client calls into single response objects and property updates. Each
 * fetch takes the first element of a successful, non-empty list. On any other outcome it builds a
 * placeholder that carries a RestError, so an HTTP failure is not thrown. Writes go through
 * UpdatableBuilder with numeric property ids and all pass through submitUpdate. The two community
 * lists are cached by fetchCommunityData, and getCommunities reads them without network access, so
 * a fetch must happen before that cache holds anything. The UserNotAuthorizedException from the
 * client is not caught and reaches callers.
 */
package com.dordevan.community.data.repository

import com.dordevan.community.data.model.Community
import com.dordevan.community.data.model.response.CommentsResponse
import com.dordevan.community.data.model.response.CommunityResponse
import com.dordevan.community.data.model.response.CommunitySearchResponse
import com.dordevan.community.data.model.response.QuestionResponse
import com.dordevan.community.data.model.response.TargetCriteriaOptionsResponse
import com.dordevan.community.data.model.ui.TargetCriterionUi
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import app.security.encodeBase64
import com.dordevan.community.data.model.ui.CommunityUi

class CommunityRepository(private val restService: CommunityRestClient) {
    /**
     * Filled only by a successful fetch of data type "3510", which getCommunities reads for the
     * default list.
     */
    private var cachedCommunities: CommunityResponse? = null
    /**
     * Filled only by a successful fetch of data type "3502", read by getCommunities for the user's
     * own list.
     */
    private var cachedMyCommunities: CommunityResponse? = null

    /**
     * Items whose questionId is in criteria are marked opened on the returned object itself, and
     * that same object is what gets cached. For example, criteria {7} sets isOpened only on the
     * item with questionId 7.
     */
    suspend fun fetchCommunityData(communityName: String, criteria: Set<Int> = emptySet()): CommunityResponse {
        val response = restService.fetchCommunities(communityName)
        val body = response.body()
        // A failure or an empty list skips the caching branch, so any earlier cached response
        // stays in place.
        return if (response.isSuccessful && !body.isNullOrEmpty()) {
            body.first().apply {
                val opened = data.filter { criteria.contains(it.questionId) }
                // Marking happens before caching, so the cached copy keeps the opened flags.
                opened.forEach { it.isOpened = true }

                // Cache the default and the user's own community lists by data type
                when (communityName) {
                    "3510" -> cachedCommunities = this
                    "3502" -> cachedMyCommunities = this
                }
            }
        } else {
            // A -1 first field and an empty list mark a failed fetch, and the RestError is derived
            // from the response.
            CommunityResponse(-1, emptyList(), RestError.fromUnsuccessfulResponse(response))
        }
    }

    suspend fun fetchQuestion(questionId: Int, adId: Int = 0, isOviaQuestion: Boolean = false): QuestionResponse {
        // A zero adId and a false isOviaQuestion become null, so those parameters are left out of
        // the request.
        val response = restService.fetchQuestion(
            questionId,
            if (adId != 0) adId else null,
            if (isOviaQuestion) 1 else null
        )
        val body = response.body()
        return if (response.isSuccessful && !body.isNullOrEmpty()) {
            body.first()
        } else {
            QuestionResponse(restError = RestError.fromUnsuccessfulResponse(response))
        }
    }

    /**
     * Returns the new question id taken from the status's question_id extra info. It returns -1
     * when the update fails, the key is absent, or the value is not an integer (for example
     * "abc").
     */
    suspend fun saveQuestion(
        text: String,
        options: List<String>,
        criteria: List<TargetCriterionUi>,
    ): Int {
        // Each option string becomes a one-entry map under option_text, such as "Yes" ->
        // {option_text=Yes}.
        val optionMaps = options.map { mapOf("option_text" to it) }
        val status = submitUpdate(
            UpdatableBuilder.Builder()
                .addKeyValueWithMapOfListOfMappedProperty(
                    property = "3500",
                    key = "question_text",
                    value = text,
                    mapListMap = mapOf(
                        "criteria" to criteria.toCriteriaMaps(),
                        "options" to optionMaps,
                    ),
                )
                .build()
        )

        // Both the failed-status branch and a null toIntOrNull result fall through to the -1
        // default.
        return if (status.isSuccess()) {
            status.getExtraInfo("question_id")?.toIntOrNull()
        } else {
            null
        } ?: -1
    }

    /**
     * The property id is "1022" when isOvia is true and "3504" otherwise, with the same answer map
     * in both cases.
     */
    suspend fun saveAnswer(answer: String, isOvia: Boolean, adId: Int): PropertiesStatus {
        val innerMap = mutableMapOf<String, Any>(
            "answer" to answer,
        )
        // ad_id is added only for positive values, so 0 or a negative id leaves it out.
        if (adId > 0) {
            innerMap["ad_id"] = adId
        }
        return submitUpdate(
            UpdatableBuilder.Builder()
                .addBasicMappedProperty(
                    property = if (isOvia) "1022" else "3504",
                    map = innerMap,
                ).build()
        )
    }

    /**
     * Reuses the criterion and option mapping from saveQuestion, keyed by the existing question id
     * sent as a string.
     */
    suspend fun saveTargetCriteria(
        questionId: Int,
        criteria: List<TargetCriterionUi>,
    ): PropertiesStatus {
        return submitUpdate(
            UpdatableBuilder.Builder()
                .addKeyValueWithMapOfListOfMappedProperty(
                    property = "3501",
                    key = "question_id",
                    value = questionId.toString(),
                    mapListMap = mapOf("criteria" to criteria.toCriteriaMaps()),
                )
                .build()
        )
    }

    suspend fun postComment(questionId: Int, comment: String): PropertiesStatus {
        // The comment text is Base64-encoded from its default-charset bytes before sending, while
        // question_id goes as a string.
        val innerMap = mapOf(
            "question_id" to questionId.toString(),
            "user_text" to comment.toByteArray().encodeBase64()
        )

        return submitUpdate(
            UpdatableBuilder.Builder()
                .addBasicMappedProperty(property = "3505", map = innerMap)
                .build()
        )
    }

    suspend fun deleteComment(commentId: Int): PropertiesStatus {
        return submitUpdate(
            UpdatableBuilder.Builder()
                .addBasicProperty(property = "3513", key = "comment_id", value = commentId)
                .build()
        )
    }

    /**
     * lastCommentId is passed through as is, and null leaves comment_id out of the query.
     */
    suspend fun fetchComments(questionId: Int, lastCommentId: Int?): CommentsResponse {
        val response = restService.fetchComments(questionId, lastCommentId)
        val body = response.body()
        return if (response.isSuccessful && !body.isNullOrEmpty()) {
            body.first()
        } else {
            CommentsResponse(-1, emptyList(), RestError.fromUnsuccessfulResponse(response))
        }
    }

    suspend fun fetchSearchResults(searchFor: String): CommunitySearchResponse {
        val response = restService.fetchSearchResults(searchFor)
        val body = response.body()
        return if (response.isSuccessful && !body.isNullOrEmpty()) {
            body.first()
        } else {
            CommunitySearchResponse(restError = RestError.fromUnsuccessfulResponse(response))
        }
    }

    suspend fun fetchTargetCriteriaOptions(): TargetCriteriaOptionsResponse {
        val response = restService.fetchTargetCriteriaOptions()
        val body = response.body()
        return if (response.isSuccessful && !body.isNullOrEmpty()) {
            body.first()
        } else {
            TargetCriteriaOptionsResponse(-1, emptyList(), RestError.fromUnsuccessfulResponse(response))
        }
    }

    /**
     * Single entry point for all writes here, so the client's token check applies to every update.
     */
    suspend fun submitUpdate(updatable: Updatable): PropertiesStatus {
        return restService.submitUpdate(updatable)
    }

    /**
     * Reads only the caches, so it returns an empty list until the matching fetch has succeeded.
     * Items in the user's list are converted with isPostOwner = true.
     */
    fun getCommunities(isDefaultList: Boolean): List<CommunityUi> {
        return if (isDefaultList) {
            cachedCommunities?.data?.map { it.toUi() } ?: emptyList()
        } else {
            cachedMyCommunities?.data?.map { it.toUi(isPostOwner = true) } ?: emptyList()
        }
    }

    /**
     * Each criterion becomes a map with criterion_id and option_id, in list order.
     */
    private fun List<TargetCriterionUi>.toCriteriaMaps(): List<Map<String, Any>> {
        return map {
            mapOf(
                "criterion_id" to it.criterionId,
                "option_id" to it.optionId,
            )
        }
    }

    companion object
}
