/*
 * Holds colour strings for a menu entry, each defaulting to an empty string when absent.
 */
package com.britezo.ovia.model.more

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DynamicMoreMenuItemStyle (
        val backgroundColor: String = "",
        val iconColor: String = "",
        val titleColor: String = "",
        val subtitleColor: String = ""
)
