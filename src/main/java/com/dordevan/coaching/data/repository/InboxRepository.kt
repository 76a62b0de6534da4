/*
 * Loads the coaching inbox in three requests (the sender list, the conversations and the
 * eligibility flag) and folds them into one InboxResponse. fetchInboxData fixes the order: senders
 * come first because parseConversations looks up each conversation's opening and closing times in
 * the maps filled from them. Each path ends in an InboxResponse rather than an exception, with
 * failures carried as a RestError in _error. The sender list and both maps persist on the instance
 * across calls.
 */
package com.dordevan.coaching.data.repository

import com.dordevan.coaching.data.model.CoachingSendersResponse
import com.dordevan.coaching.data.model.ConversationsResponse
import com.dordevan.coaching.data.model.InboxResponse
import com.dordevan.coaching.data.model.SenderCategory
import com.dordevan.coaching.data.model.SenderUi
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.network.OviaRestService
import com.squareup.moshi.Moshi
import uimodel.ConversationUi
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber
import java.time.ZonedDateTime

/**
 * Keeps the last fetched senders. Their opening and closing times are stored by category and
 * looked up by each conversation's nickname category.
 */
class InboxRepository(
    private val moshi: Moshi,
    private val service: OviaRestService
) {
    /**
     * Opening time per sender category, written in fetchInboxData and read in parseConversations.
     * Entries are only overwritten, never removed, and a category with no entry reads as null.
     */
    private val senderTimestamps: MutableMap<SenderCategory?, ZonedDateTime?> = mutableMapOf()
    private val senderLastSeen: MutableMap<SenderCategory?, ZonedDateTime?> = mutableMapOf()
    /**
     * Replaced wholesale on each non-empty sender fetch and left untouched when the fetch yields
     * nothing.
     */
    val senders: MutableList<SenderUi> = mutableListOf()
    suspend fun fetchInboxData(): InboxResponse {
        return try {
            val senderList = fetchListOfSenders()
            // An empty list, which parseSenders also returns on any failure, keeps the previous
            // senders and times instead of wiping them.
            if (senderList.isNotEmpty()) {
                senders.clear()
                senders.addAll(senderList)
                senders.forEach { senderUi ->
                    senderTimestamps[senderUi.category] = senderUi.openingTime
                    senderLastSeen[senderUi.category] = senderUi.closingTime
                }
            }

            val inboxResponse = service.getLatestValueJsonCoroutine("3801")
            // If the eligibility call throws, the already-open inbox body is closed before
            // rethrowing, since nothing else would read it.
            val coachingEligibilityResponse = try {
                service.getLatestValueCoroutine("1113")
            } catch (e: Exception) {
                inboxResponse?.body()?.close()
                throw e
            }
            buildInboxData(coachingEligibilityResponse, inboxResponse)
        } catch (e: Exception) {
            // Any failure in the sequence lands here. On this path isEligible is reported as true,
            // whereas buildInboxData falls back to false.
            InboxResponse(
                data = emptyList(),
                isLoading = false,
                isEmpty = true,
                _error = RestError(e),
                isEligible = true
            )
        }
    }

    fun buildInboxData(
        coachingEligibilityResponse: Response<List<ResponseData>>?,
        inboxResponse: Response<ResponseBody>?
    ): InboxResponse {
        // An eligibility value of 2 marks the user as eligible for coaching.
        val isCoachingEligible = try {
            // A failed response or any missing level defaults to 1. For example, an empty body
            // gives 1, so isCoachingEligible is false.
            val eligibilityValue = if (coachingEligibilityResponse?.isSuccessful == true) {
                coachingEligibilityResponse.body()?.firstOrNull()
                    ?.data
                    ?.firstOrNull()
                    ?.intValue
                    ?: 1
            } else {
                1
            }
            eligibilityValue == 2
        } catch (e: Exception) {
            Timber.d("Exception handling eligibility response: $e")
            false
        }

        return parseConversations(inboxResponse, isCoachingEligible)
    }

    fun parseConversations(
        response: Response<ResponseBody>?,
        isCoachingEligible: Boolean
    ): InboxResponse {
        val conversations = mutableListOf<ConversationUi>()
        var error: RestError? = null
        try {
            // A missing response object counts as an empty inbox with no error, and keeps the
            // eligibility already computed.
            if (response == null) {
                Timber.d("No server response object")
                return InboxResponse(
                    data = emptyList(),
                    isLoading = false,
                    isEmpty = true,
                    _error = null,
                    isEligible = isCoachingEligible
                )
            }

            if (response.isSuccessful) {
                Timber.d("Response is successful")
                // A successful response with a null body throws here, and the outer catch turns
                // that into a RestError.
                val source = response.body()!!.source()
                try {
                    val responseData = moshi.adapter(ConversationsResponse::class.java)
                        .lenient().fromJson(source)

                    // A conversation whose nickname category has no sender entry gets null opening
                    // and closing times. If toUiModel throws partway, the conversations added so
                    // far are still returned alongside the error.
                    responseData?.conversations?.forEach {
                        conversations.add(
                            it.toUiModel(
                                senderTimestamps[it.nickname.category],
                                senderLastSeen[it.nickname.category]
                            )
                        )
                    }
                } finally {
                    source.close()
                }
            } else {
                error = RestError.fromUnsuccessfulResponse(response)
            }
        } catch (e: Exception) {
            error = RestError(e)
        }

        return InboxResponse(
            data = conversations,
            isLoading = false,
            isEmpty = conversations.isEmpty(),
            _error = error,
            isEligible = isCoachingEligible
        )
    }

    private suspend fun fetchListOfSenders(): List<SenderUi> {
        val response = service.getLatestValueJsonCoroutine("3804")
        return parseSenders(response)
    }

    /**
     * Never throws. A null, failed or bodiless response gives an empty list, and a parse error is
     * logged and returns whatever senders were converted before it.
     */
    private fun parseSenders(response: Response<ResponseBody>?): List<SenderUi> {
        val coachingSenders = mutableListOf<SenderUi>()
        try {
            if (response == null || !response.isSuccessful || response.body() == null) {
                Timber.d("No server response object, or an unsuccessful response")
                return coachingSenders
            }
            if (response.isSuccessful) {
                Timber.d("Response is successful")
                val source = response.body()!!.source()
                try {
                    val responseData = moshi
                        .adapter(CoachingSendersResponse::class.java)
                        .lenient()
                        .fromJson(source)
                    responseData?.messageSenders?.forEach { senderInfo ->
                        coachingSenders.add(senderInfo.toSenderUi())
                    }
                } finally {
                    source.close()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        return coachingSenders
    }
}
