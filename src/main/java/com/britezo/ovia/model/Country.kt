/*
 * Holds a country's name and code, which are mapped to JSON by CountryJsonAdapter; toString joins
 * them as name:code.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Country(
    @Json(name = "name") val name: String,
    @Json(name = "code") val code: String
) {
    override fun toString(): String {
        return "$name:$code"
    }
}
