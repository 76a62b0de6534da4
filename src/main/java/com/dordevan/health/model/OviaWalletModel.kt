/*
 * Holds the wallet response: an existing-user flag, an attestation article and an optional list of
 * funds.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OviaWalletModel(
    @Json(name = "existing_user") val existingUser: Boolean,
    @Json(name = "attestation_article") val attestationArticle: String,
    @Json(name = "funds") val funds: List<FundModel>? = null
)
