/*
 * Request body carrying a single fund id, serialized as "id".
 */
package com.dordevan.wallet.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class FundUpdate(
    @param:Json(name = "id") private val id: String
)
