/*
 * Holds the login token reply. The four token and expiry keys are required, while new_user and
 * access_token_64 may be absent and then take their declared defaults.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LoginData(
    @Json(name = "access_token")
    @JvmField
    val accessToken: String,
    @Json(name = "token_type")
    val tokenType: String,
    val expires: Int,
    @Json(name = "expires_in")
    val expiresIn: Int,
    @Json(name = "new_user")
    val isNewUser: Boolean = false,
    @Json(name = "access_token_64")
    val accessToken64: String = ""
)
