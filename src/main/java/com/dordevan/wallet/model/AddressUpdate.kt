/*
 * Request body for an address change; Moshi writes each private constructor property under its
 * snake_case JSON name.
 */
package com.dordevan.wallet.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class AddressUpdate(
    @param:Json(name = "address_line_1") private val addressLine1: String,
    @param:Json(name = "address_line_2") private val addressLine2: String,
    @param:Json(name = "city") private val city: String,
    @param:Json(name = "state") private val state: String,
    @param:Json(name = "zip") private val zip: String
)
