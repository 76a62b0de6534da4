/*
 * Response holding a list of info cards under the key "1164", empty when the key is absent.
 */
package com.britezo.ovia.model.benefit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResponseInfoCards(
    @Json(name = "1164") val cards: List<InfoCard> = emptyList()
)
