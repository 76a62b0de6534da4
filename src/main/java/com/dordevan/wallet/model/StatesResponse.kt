/*
 * Nested string maps keyed by state; states stays null when JSON omits it.
 */
package com.dordevan.wallet.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatesResponse(
    val states: Map<String, Map<String, String>>? = null
)
