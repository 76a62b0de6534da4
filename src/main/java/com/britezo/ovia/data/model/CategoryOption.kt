/*
 * Holds one option mapped from the JSON keys type, value, category and child_id, each defaulting
 * when absent.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoryOption(
    @Json(name = "type")
    val type: Int = 0,

    @Json(name = "value")
    val value: String = "",

    @Json(name = "category")
    val category: String = "",

    @Json(name = "child_id")
    val childId: Int = 0
)
