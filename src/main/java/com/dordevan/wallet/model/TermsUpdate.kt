/*
 * Request body of three acceptance flags; oviaTerms is written as "terms_of_service" and
 * personalHealthTerms as "privacy_policy".
 */
package com.dordevan.wallet.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
class TermsUpdate(
    @param:Json(name = "terms_of_service") private val oviaTerms: Boolean,
    @param:Json(name = "privacy_policy") private val personalHealthTerms: Boolean,
    @param:Json(name = "attestation") private val attestation: Boolean
)
