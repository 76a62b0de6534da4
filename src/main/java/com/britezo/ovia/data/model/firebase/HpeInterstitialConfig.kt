/*
 * Moshi reads these interstitial settings; a missing key leaves displayInterval at -1 and
 * interstitialOrder empty.
 */
package com.britezo.ovia.data.model.firebase

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class HpeInterstitialConfig(
    @Json(name = "display_interval")
    val displayInterval: Int = -1,
    @Json(name = "interstitial_order")
    val interstitialOrder: List<Int> = emptyList()
)
