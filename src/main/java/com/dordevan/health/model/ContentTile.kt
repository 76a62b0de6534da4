/*
 * Holds a content tile's link, image, title and order, each with a default.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContentTile(
    val link: String = "",
    val image: String = "",
    val title: String = "",
    val order: Int = -1
)
