/*
 * Wraps the list of special conditions carried under the JSON key "1137".
 */
package com.dordevan.profile.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResponseSpecialConditions(
    @Json(name = "1137") val specialConditions: List<SpecialCondition>
)
