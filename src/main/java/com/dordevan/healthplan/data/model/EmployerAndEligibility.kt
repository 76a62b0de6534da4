/*
 * Pairs a list of employers with a list of insurer forms, read from the JSON keys 227 and 1146.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmployerAndEligibility(
        @Json(name = "227") val employer: List<Employer>,
        @Json(name = "1146") val eligibilityForms: List<InsurerForm>
)
