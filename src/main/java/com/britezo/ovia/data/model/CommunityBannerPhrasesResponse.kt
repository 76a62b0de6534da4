/*
 * Wraps one required CommunityPhrases object stored under the JSON key 3517.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CommunityBannerPhrasesResponse(
    @Json(name = "3517")
    val communityPhrases: CommunityPhrases
)
