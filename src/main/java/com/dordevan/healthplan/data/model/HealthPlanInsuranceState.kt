/*
 * Wraps one non-null string, which Moshi encodes under the JSON key "value".
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class HealthPlanInsuranceState(
  val value: String
)
