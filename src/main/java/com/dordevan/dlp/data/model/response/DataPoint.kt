/*
 * Holds one data point read by Moshi from a JSON object, with ids defaulting to -1 and a value
 * that may arrive as any JSON type. It then offers typed views of that value. The numeric views
 * prefer alternativeValue over dataValue and accept only Double, the type Moshi's Any adapter uses
 * for JSON numbers.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataPoint(
    @Json(name = "section_id")
    val sectionId: Int = -1,

    @Json(name = "block_id")
    val blockId: Int = -1,

    @Json(name = "data_pid")
    val dataPid: Int = -1,

    @Json(name = "data_pid2")
    val dataPid2: Int = 0,

    @Json(name = "data_value")
    val dataValue: Any? = null,

    @Json(name = "alternative_value")
    val alternativeValue: Any? = null,

    @Json(name = "datetime")
    val timestamp: String? = null,

    @Json(name = "source_type")
    val _sourceType: Int? = 1
) {
    /**
     * Returns alternativeValue if it is a Double, else dataValue if that is a Double, else null.
     */
    private val alternativeValueAsDouble: Double?
        get() {
            (alternativeValue as? Double)?.let { return it }
            dataValue?.let { if (it is Double) return it }
            return null
        }
    
    // Convert value to Int if possible
    val dataValueAsInt: Int?
        get() {
            // Truncates toward zero, so 2.9 gives 2; a non-Double alternativeValue falls through
            // to dataValue, in the same order as alternativeValueAsDouble.
            return when {
                alternativeValue is Double -> alternativeValue.toInt()
                dataValue is Double -> dataValue.toInt()
                else -> null
            }
        }
    
    // Get numeric value (either as Int or Double based on content)
    val numericValue: Number?
        get() {
            val anyAsDouble = alternativeValueAsDouble
            val anyAsInt = dataValueAsInt

            // Whole values come back as Int, so 5.0 gives 5, while 5.5 stays the Double 5.5; a
            // Double beyond Int range saturates in toInt, fails the comparison and stays a Double;
            // when both views are null, null == null picks the Int branch and returns null.
            return if (anyAsInt?.toDouble() == anyAsDouble) anyAsInt else anyAsDouble

        }

    // Get source type with default value if null
    val sourceTypeOrDefault: Int
        get() = _sourceType ?: 1

    /**
     * Null for numbers and every other non-String value; numbers are never turned into text here.
     */
    val dataValueAsString: String?
        get() = if (dataValue is String) dataValue else null
}
