/*
 * Models a selectable button in a log page row, parsed from JSON, with a data value, an icon, an
 * exclusivity mode and a list of block ids tied to its selection. The shared input fields go to
 * the InputRowItem constructor. The JSON-ignored properties are derived from the raw fields: the
 * icon is unescaped, default selection means the flag equals 1, and vertical orientation means the
 * icon placement is top, ignoring case.
 */
package com.britezo.ovia.data.model.logpage

import app.spans.SpannableTextUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ButtonRowItem(
    @Json(name = "data_value")
    var _dataValue: Int = 0,
    @Json(name = "item_icon")
    var _icon: String? = null,
    @Json(name = "item_icon_placement")
    val iconPlacement: String = "left",
    @Json(name = "exclusive_selection")
    var exclusiveSelection: String = "default",
    @Json(name = "on_select_blocks")
    internal var selectBlocks: List<Int>? = null,
    @Json(name = "default_selected")
    val defaultSelected: Int = -1,
    @Json(name = "add_to_summary")
    addToSummary: Int = 0,
    @Json(name = "item_input_type")
    inputType: Int = -1,
    @Json(name = "item_input_type_constant")
    inputTypeConstant: String? = null,
    @Json(name = "data_pid2")
    dataPid2: Int = -1,
    @Json(name = "item_primary_text")
    primaryText: String = ""
) : InputRowItem(
    addToSummary = addToSummary,
    inputType = inputType,
    inputTypeConstant = inputTypeConstant,
    dataPid2 = dataPid2,
    primaryText = primaryText
), ValuableRowItem {

    /**
     * Not serialized; holds -1 until a caller sets it.
     */
    @Json(ignore = true)
    var iconColor = -1

    @Json(ignore = true)
    val icon: String
        get() = SpannableTextUtils.unescapeUnicodeChar(_icon)
    override fun getDataValue(): Int = _dataValue

    @Json(ignore = true)
    val isDefaultSelected: Boolean
        get() = defaultSelected == 1

    @Json(ignore = true)
    val isVerticalOrientation: Boolean
        get() = iconPlacement.equals("top", ignoreCase = true)

    fun getSelectBlocks(): List<Int>? {
        return selectBlocks
    }

    fun hasOnSelectBlocks(): Boolean {
        // Both null and empty count as having no blocks.
        return selectBlocks?.isNotEmpty() == true
    }

    /**
     * The data value must always match; dataPid2 is compared only when hasDataPid2 is true, so an
     * item without one matches any dataPid2 argument that comes with the same value.
     */
    fun matchValue(dataValue: Int, dataPid2: Int): Boolean {
        var match = dataValue == this.dataValue
        if (hasDataPid2()) {
            match = match && super.dataPid2 == dataPid2
        }

        return match
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setSelectBlocks(selectBlocks: List<Int>?): ButtonRowItem {
        this.selectBlocks = selectBlocks
        return this
    }

    companion object {
        @JvmStatic
        fun createSectionExclusive(primaryText: String, value: Int,
                                   icon: String?): ButtonRowItem {
            // Builds a button whose exclusiveSelection is section and leaves every other field at
            // its default.
            return ButtonRowItem(primaryText = primaryText,
                                 _dataValue = value, _icon = icon, exclusiveSelection = "section"
            )

        }
    }
}
