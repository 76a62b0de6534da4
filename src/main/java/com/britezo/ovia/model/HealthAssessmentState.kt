/*
 * Models a JSON object with one "completed" integer, which defaults to -1 when absent.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HealthAssessmentState(
    @param:Json(name = "completed") val completed: Int = -1
)
