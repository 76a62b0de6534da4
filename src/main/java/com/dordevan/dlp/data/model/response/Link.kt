package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonClass

/**
 * A link shown in a section's info modal: its visible text and the address it opens.
 */
@JsonClass(generateAdapter = true)
data class Link(
    val text: String,
    val url: String
)
