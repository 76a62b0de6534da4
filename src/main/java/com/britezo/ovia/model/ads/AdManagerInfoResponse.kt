/*
 * Wraps AdManagerInfo in a response together with an integer property; both are required.
 */
package com.britezo.ovia.model.ads

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdManagerInfoResponse(
    val property: Int,
    val data: AdManagerInfo
)
