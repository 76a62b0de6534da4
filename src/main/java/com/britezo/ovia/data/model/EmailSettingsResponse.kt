/*
 * Holds category options under JSON key "1104" and settings values under "146"; each list defaults
 * to a new empty ArrayList.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmailSettingsResponse(
    @Json(name = "1104")
    val categoryOptions: MutableList<CategoryOption> = arrayListOf(),

    @Json(name = "146")
    val values: MutableList<SettingsValue> = arrayListOf()
)
