/*
 * Holds a title, a text and an optional link list read from JSON.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Modal(
    val title: String,
    val text: String,
    val links: List<Link>? = null
)
