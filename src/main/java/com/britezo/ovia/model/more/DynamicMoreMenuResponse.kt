/*
 * Response model holding an optional list of menu item states under JSON key "1166".
 */
package com.britezo.ovia.model.more

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DynamicMoreMenuResponse(
    @Json(name = "1166")
    val dynamicMoreMenuItemsList: List<DynamicMoreMenuItemState>? = null,
)
