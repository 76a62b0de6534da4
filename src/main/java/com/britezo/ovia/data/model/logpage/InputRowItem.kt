/*
 * Describes an input row, holding secondary text, numeric limits, a decimal count, a character
 * limit and a summary flag. It passes the input type, its constant, data_pid2 and primary text on
 * to DefaultRowItem. The helper methods interpret -1 as "not set" and 1 as "add to summary".
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class InputRowItem(
        @Json(name = "item_secondary_text") var secondaryText: String? = null,
        @Json(name = "item_input_min_value") var minValue: Int = -1,
        @Json(name = "item_input_max_value") var maxValue: Int = -1,
        @Json(name = "item_input_n_decimals") var decimalsNumber: Int = -1,
        @Json(name = "max_chars") var maxChars: Int = -1,
        @Json(name = "add_to_summary") val addToSummary: Int = 0,
        @Json(name = "item_input_type") inputType: Int = -1,
        @Json(name = "item_input_type_constant") inputTypeConstant: String? = null,
        @Json(name = "data_pid2") dataPid2: Int = -1,
        @Json(name = "item_primary_text") primaryText: String = "") :
        DefaultRowItem(dataPid2, inputType, inputTypeConstant, primaryText) {

    /**
     * True only for exactly 1, so the default of 0 gives false.
     */
    fun addToSummary(): Boolean {
        return addToSummary == 1
    }

    /**
     * -1 means no bound, so either bound being set counts. For example, minValue 0 with maxValue
     * -1 gives true.
     */
    fun hasLimits(): Boolean {
        return minValue != -1 || maxValue != -1
    }

    /**
     * inputType here is the inherited property; the result needs type 2 and a decimal count other
     * than -1.
     */
    fun isDecimalInput(): Boolean {
        return inputType == 2 && decimalsNumber != -1
    }
}
