/*
 * Holds one menu entry as read from JSON by DynamicMoreMenuItemStateJsonAdapter; each property has
 * a default, so a key missing from the input leaves an empty string or null.
 */
package com.britezo.ovia.model.more

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DynamicMoreMenuItemState (
        val title: String = "",
        val subtitle: String? = null,
        val trackingNamespace: String = "",
        val icon: String = "",
        val style: DynamicMoreMenuItemStyle? = null,
        val iconFont: String = "",
        val onSelect: OviaActor? = null,
        val clickTracking: List<String>? = null,
        val visibilityTracking: List<String>? = null
)
