/*
 * Pairs a required int property with a required list of CoachingConversations under the key data.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CoachingConversationsResponse(
    @Json(name = "property")
    val property: Int,

    @Json(name = "data")
    val data: List<CoachingConversations>
)
