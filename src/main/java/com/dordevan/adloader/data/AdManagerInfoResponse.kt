/*
 * Holds a parsed response: an integer property plus its AdManagerInfo payload.
 */
package com.dordevan.adloader.data

import com.britezo.ovia.model.ads.AdManagerInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdManagerInfoResponse(
    val property: Int,
    val data: AdManagerInfo
)
