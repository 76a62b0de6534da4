/*
 * Holds push settings as category options and setting values, read from the JSON keys "1105" and
 * "206"; each list defaults to a new empty ArrayList.
 */
package com.britezo.ovia.model

import com.britezo.ovia.data.model.CategoryOption
import com.britezo.ovia.data.model.SettingsValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PushSettingsResponse(
    @Json(name = "1105")
    val categoryOptions: MutableList<CategoryOption> = arrayListOf(),
    @Json(name = "206")
    val values: MutableList<SettingsValue> = arrayListOf()
)
