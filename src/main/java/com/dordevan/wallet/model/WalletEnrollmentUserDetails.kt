/*
 * Holds the enrollee's details from the enrollment form. All six JSON keys are required and
 * non-null. "dob" is kept as the raw string under dateOfBirth, and no date parsing happens here.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class WalletEnrollmentUserDetails(
    @Json(name = "existing_user") val existingUser: Boolean,
    @Json(name = "sponsor") val sponsor: String,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "dob") val dateOfBirth: String,
    @Json(name = "email") val email: String
)
