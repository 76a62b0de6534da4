/*
 * Describes one selectable row with its display text, icon, numeric input bounds and flags. Moshi
 * maps the snake_case JSON keys to these properties and uses the defaults for absent keys.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RowItemModel(
    @Json(name = "item_primary_text") val itemPrimaryText: String = "",
    @Json(name = "item_secondary_text") val itemSecondaryText: String = "",
    @Json(name = "item_icon") val itemIcon: String = "",
    @Json(name = "on_select_blocks") val onSelectBlocks: List<Int> = listOf(),
    @Json(name = "data_pid2") val dataPid2: Int = 0,
    @Json(name = "data_value") val dataValue: Any? = null,
    @Json(name = "default_selected") val defaultSelected: Int? = null,
    @Json(name = "item_input_min_value") val inputMinValue: Int = 0,
    @Json(name = "item_input_max_value") val inputMaxValue: Int = 0,
    @Json(name = "item_input_n_decimals") val inputNumDecimals: Int = 0,
    @Json(name = "item_n_icons") val itemNumIcons: Int = 0,
    @Json(name = "add_to_summary") val _addToSummary: Int = 0,
    @Json(name = "item_icon_placement") val iconPlacement: String? = null,
    @Json(name = "exclusive_selection") val exclusiveSelection: String = "default",
    @Json(name = "item_input_type") val inputType: Int = 0
) {
    /**
     * This property is excluded from JSON and is true only when add_to_summary is exactly 1, so
     * values such as 2 or -1 give false.
     */
    @Json(ignore = true)
    val addToSummary: Boolean
        get() = _addToSummary == 1

    /**
     * Returns null unless dataValue holds a Double, which is how Moshi reads JSON numbers into
     * Any. A value of 2.9 becomes 2 because toInt truncates.
     */
    fun getDataValueAsInt(): Int? {
        return (dataValue as? Double)?.toInt()
    }
}
