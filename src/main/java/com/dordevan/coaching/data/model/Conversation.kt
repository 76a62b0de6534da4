/*
 * Moshi model pairing conversation details under key "3801" with messages under key "3802".
 */
package com.dordevan.coaching.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class Conversation(
    @Json(name = "3801")
    val conversationDetails: List<ConversationDetails>,
    @Json(name = "3802")
    val messages: List<Message>
) {
    /**
     * Throws NoSuchElementException when the details list is empty.
     */
    val firstConversationDetails: ConversationDetails
        get() = conversationDetails.first()
}
