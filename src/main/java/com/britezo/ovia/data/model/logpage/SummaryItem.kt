/*
 * JSON-readable row item whose item_primary_text is passed as RowItem's first argument, or an
 * empty string when the key is absent.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SummaryItem(
    @Json(name = "item_primary_text") primaryText: String = ""
) : RowItem(primaryText)
