/*
 * Wraps the HealthAssessmentState found under the "3900" key, along with a RestError that is left
 * out of JSON; hasError reports whether a RestError is set.
 */
package com.britezo.ovia.model

import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HealthAssessmentStateResponse(
    @param:Json(name = "3900") val data: HealthAssessmentState,
    @param:Json(ignore = true) val restError: RestError? = null
) {
    fun hasError(): Boolean = restError != null
}
