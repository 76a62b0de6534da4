/*
 * Holds a modal's title and text plus an optional list of links, which defaults to null.
 */
package com.britezo.ovia.data.model.logpage

import com.dordevan.dlp.data.model.response.Link

data class Modal(
    val title: String,
    val text: String,
    val links: List<Link>? = null,
)
