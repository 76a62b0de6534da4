/*
 * Models a JSON object with one "link" string, which defaults to empty when absent.
 */
package com.britezo.ovia.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HealthPathwayLink(
    @param:Json(
        name = "link"
    ) val link: String = ""
)
