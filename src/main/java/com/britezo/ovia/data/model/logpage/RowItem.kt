/*
 * Base row holding primary text, read from item_primary_text, and a color category. When not
 * supplied, these default to an empty string and MISC.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class RowItem(
    @Json(name = "item_primary_text")
    var primaryText: String = "",
    var colorCategory: SectionColorCategory = SectionColorCategory.MISC,
)
