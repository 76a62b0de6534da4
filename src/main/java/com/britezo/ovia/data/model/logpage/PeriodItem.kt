/*
 * A RowItem with no fields of its own, serialized through its own generated adapter.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PeriodItem : RowItem()
