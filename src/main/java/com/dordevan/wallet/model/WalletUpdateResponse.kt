/*
 * Error flags that default to false; the JSON key "duplicate_email" sets isDuplicateEmailError.
 */
package com.dordevan.wallet.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class WalletUpdateResponse(
  @Json(name = "duplicate_email") val isDuplicateEmailError: Boolean = false,
  val isGeneralError: Boolean = false
)
