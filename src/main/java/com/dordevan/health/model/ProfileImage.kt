/*
 * Holds a profile's image string, which may be null and defaults to empty.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProfileImage(
    val image: String? = "",
    )
