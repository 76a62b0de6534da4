/*
 * Holds the integer list carried by JSON key "1204"; without a default, that key is required.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CompleteAccountsResponse(
    @Json(name = "1204")
    val completeAccounts: List<Int>
)
