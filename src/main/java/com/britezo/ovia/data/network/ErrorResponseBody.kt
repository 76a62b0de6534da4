/*
 * Envelope for an error response whose single required field holds an Error.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponseBody (
    @JvmField val error: Error
)
