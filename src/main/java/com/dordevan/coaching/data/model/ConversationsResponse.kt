/*
 * Holds the ConversationDetails list read from the JSON key "3801".
 */
package com.dordevan.coaching.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConversationsResponse(
    @Json(name = "3801") val conversations: List<ConversationDetails>
)
