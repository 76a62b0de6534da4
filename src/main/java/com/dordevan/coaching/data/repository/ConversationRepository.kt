/*
 * Wraps the REST service for one coaching conversation: reading it, posting and editing messages,
 * and deleting a message or the whole conversation. Reads go through fetchConversationFlow, which
 * parses the raw JSON body with Moshi on the IO dispatcher and reports the outcome as a
 * value/error pair instead of throwing. Every write builds its request body with UpdatableBuilder
 * and returns the service's PropertiesStatus as is, so callers check that status themselves.
 * Nothing is kept between calls.
 */
package com.dordevan.coaching.data.repository

import com.dordevan.coaching.data.model.Conversation
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConversationRepository(
    private val moshi: Moshi,
    private val restService: OviaRestService
) {

    /**
     * Cold flow that emits at most one Pair per collection: (conversation, null) on a parsed body,
     * (null, error) on a failed response or parse, and (null, null) if the lenient parse returns
     * null. An exception from the request itself reaches the collector without an emission.
     */
    fun fetchConversationFlow(conversationId: Long) = flow {
        // Both ids are requested in the same call, combined by AppUtils.joinInts.
        val ids =
            AppUtils.joinInts(
                "3801".toInt(),
                "3802".toInt()
            )
        val arguments = "conv_id" to conversationId.toString()
        val response = restService.getLatestValueJsonCoroutine(ids, mapOf(arguments))
        val result = if (response.isSuccessful && response.body() != null) {
            try {
                val source = response.body()!!.source()
                val conversation = moshi
                    .adapter(Conversation::class.java)
                    .lenient()
                    .fromJson(source)
                conversation to null
            } catch (e: Exception) {
                null to RestError(e)
            } finally {
                // Closes the body whether parsing succeeded or threw; the null check above is what
                // makes the !! hold here.
                response.body()!!.close()
            }
        } else {
            null to RestError.fromUnsuccessfulResponse(response)
        }
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Takes the last value of the last data entry in the response, so both lists must be non-empty
     * because last() throws otherwise. A failed response or a null body gives an empty string.
     */
    internal suspend fun getAvatarUrl(): String {
        val response = restService.getLatestValueCoroutine("212")
        val body = response.body()
        if (response.isSuccessful && body != null) {
            return body.last().data.last().value.toString()
        }
        return ""
    }

    suspend fun sendMessage(
        conversationId: Long,
        fromId: Int,
        message: String
    ): PropertiesStatus {
        val body = UpdatableBuilder.Builder()
            .addBasicMappedProperty(
                "3802",
                mapOf(
                    "conv_id" to conversationId,
                    "sender_id" to fromId,
                    "message_text" to message
                )
            ).build(true)
        return restService.updateDataCoroutine(body)
    }

    suspend fun deleteConversation(conversationId: Long): PropertiesStatus {
        val body = UpdatableBuilder.Builder()
            .addBasicProperty("3801", "conv_id", conversationId)
            .build(true)
        return restService.deleteDataCoroutine(body)
    }

     /**
      * Uses the same property as sendMessage but carries a subject and no conv_id, so the body
      * names no conversation.
      */
     suspend fun updateConversation(
        sendId: Long,
        title: String,
        message: String
    ): PropertiesStatus {
        val body = UpdatableBuilder.Builder()
            .addBasicMappedProperty(
                "3802",
                mapOf(
                    "sender_id" to sendId,
                    "conv_subject" to title,
                    "message_text" to message
                )
            ).build(true)
        return restService.updateDataCoroutine(body)
    }

    suspend fun updateMessage(
        messageId: Int,
        messageText: String
    ): PropertiesStatus {
        // The message id itself serves as the property key here, unlike the fixed keys used above.
        val body = UpdatableBuilder.Builder()
            .addBasicTimestampProperty(messageId.toString(), messageText)
            .build(true)
        return restService.updateDataCoroutine(body)
    }

    suspend fun deleteMessage(messageId: Int): PropertiesStatus {
        val body = UpdatableBuilder.Builder()
            .addBasicTimestampProperty(messageId.toString(), 1)
            .build(true)
        return restService.deleteDataCoroutine(body)
    }

    companion object
}
