/*
 * Holds a user record read from a JSON object with abbreviated keys; every property is nullable,
 * and only sharingType has a default, which is null.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "f_n") private val _firstName: String?,
    @Json(name = "l_n") private val _lastName: String?,
    @Json(name = "d_o_b") private val _dateOfBirth: String?,
    @Json(name = "z_c") private val _postalCode: String?,
    @Json(name = "e_c") val enrollmentCode: String?,
    @Json(name = "m_c") private val _memberId: String?,
    @Json(name = "h_o_i") val hipaaOptIn: Boolean?,
    @Json(name = "e_d_s_t") val sharingType: Int? = null
) {
    /**
     * These are public read-only views of the private constructor properties, excluded from JSON
     * so that Moshi does not treat them as extra keys.
     */
    @Json(ignore = true)
    val firstName: String?
        get() = _firstName

    @Json(ignore = true)
    val lastName: String?
        get() = _lastName

    @Json(ignore = true)
    val dateOfBirth: String?
        get() = _dateOfBirth

    @Json(ignore = true)
    val postalCode: String?
        get() = _postalCode

    @Json(ignore = true)
    val memberId: String?
        get() = _memberId
}
