package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonClass

/**
 * The body the names endpoints answer a vote or a reset with: {"status": "..."}.
 */
@JsonClass(generateAdapter = true)
data class ResponseStatus(
    val status: String
)
