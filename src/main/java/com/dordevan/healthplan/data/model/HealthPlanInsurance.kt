/*
 * Pairs two integers, type and value, each serialized by Moshi under its own name.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class HealthPlanInsurance(
  val type: Int,
  val value: Int
)
