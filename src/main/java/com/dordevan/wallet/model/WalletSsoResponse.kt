/*
 * Holds the single-sign-on URL read from "wallet_sso_url" into firstDollarSsoUrl. The property is
 * nullable, so a JSON null is accepted.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
class WalletSsoResponse(
    @Json(name = "wallet_sso_url") val firstDollarSsoUrl: String?
)
