/*
 * Row item that carries an add_to_summary integer, with Moshi generating its JSON adapter.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IncludeSummaryRowItem(
        @Json(name = "add_to_summary") val addToSummary: Int
) : RowItem()
