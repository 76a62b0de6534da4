/*
 * Wraps the list of insurer forms read from the JSON key 1146.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EligibilityResponse(
        @Json(name = "1146") val eligibilityForms: List<InsurerForm>
)
