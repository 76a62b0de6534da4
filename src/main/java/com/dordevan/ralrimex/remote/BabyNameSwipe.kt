/*
 * Carries one swipe vote on a name, serialized with keys name_id and vote.
 */
package com.dordevan.ralrimex.remote

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class BabyNameSwipe(
    @Json(name = "name_id")
    val nameId: Int,
    val vote: String
)
