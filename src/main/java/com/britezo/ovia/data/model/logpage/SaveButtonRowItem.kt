/*
 * A RowItem subtype with no extra fields, given its own generated adapter.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SaveButtonRowItem : RowItem()
