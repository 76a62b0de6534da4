/*
 * Moshi model for an inviter's child, whose numeric-string JSON keys map to the name, image and
 * id.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Suppress("MemberVisibilityCanBePrivate")
class InviterChild(
        @Json(name = "229")
        var childName: String,

        @Json(name = "232")
        var childImage: String,

        @Json(name = "211")
        var childId: String
)
