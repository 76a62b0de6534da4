/*
 * One fund entry in the enrollment form. All four JSON keys are required and must be non-null, or
 * its generated adapter throws.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class WalletEnrollmentFundModel(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "details") val details: String,
    @Json(name = "is_enrolled") val isEnrolled: Boolean
)
