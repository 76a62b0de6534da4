/*
 * Wraps a single non-null string that Moshi serializes under the key "value".
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class HealthPlanInsuranceName(
  val value: String
)
