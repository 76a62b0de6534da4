/*
 * Holds personal enrollment fields read from JSON, mapping the key zip_code to postalCode. The
 * name, birth and postal fields default to empty strings, while enrollmentCode is nullable and has
 * no default.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.enrollment.PersonalInfoFormState

@JsonClass(generateAdapter = true)
class PersonalDetails(
    @Json(name = "first_name")
    val firstName: String = "",
    @Json(name = "last_name")
    val lastName: String = "",
    @Json(name = "date_of_birth")
    val dateOfBirth: String = "",
    @Json(name = "zip_code")
    val postalCode: String = "",
    @Json(name = "enrollment_code")
    val enrollmentCode: String?,
) {

    fun toDisplayModel() = PersonalInfoFormState(
        firstName,
        lastName,
        dateOfBirth,
        postalCode,
        enrollmentCode
    )

}
