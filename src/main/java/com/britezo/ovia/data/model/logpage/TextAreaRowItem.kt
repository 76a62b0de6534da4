/*
 * A row item that adds nothing to RowItem, read and written by TextAreaRowItemJsonAdapter.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TextAreaRowItem : RowItem()
