/*
 * Holds a partner logo read from JSON, with defaults for absent keys; toLogoItem passes only the
 * image and alt text to LogoItem.
 */
package com.dordevan.health.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.viewholders.LogoItem

@JsonClass(generateAdapter = true)
class PartnerLogo(
    @Json(name = "image")    val image: String = "",
    @Json(name = "alt_text") val altText: String = "",
    @Json(name = "order")    val order: Int = -1
) {
    /** Maps the partner logo to its display item. */
    fun toLogoItem() = LogoItem(image, altText)
}
