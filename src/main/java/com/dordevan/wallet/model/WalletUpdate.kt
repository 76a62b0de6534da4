/*
 * Holds fund updates, an optional address update and a terms update under the JSON names "funds",
 * "address" and "terms".
 */
package com.dordevan.wallet.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class WalletUpdate(
  @Json(name = "funds") private val funds: List<FundUpdate>,
  @Json(name = "address") private val address: AddressUpdate? = null,
  @Json(name = "terms") private val terms: TermsUpdate
)
