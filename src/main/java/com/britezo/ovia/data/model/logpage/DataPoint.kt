/*
 * Holds one logged value together with its section, block and identifier fields, mapped to JSON
 * keys by Moshi. Because dataValue is untyped, valueType classifies the decoded value, and the
 * ignored getters coerce it to a string, int, double or flattened map text. The companion builds a
 * point from a bare value or copies a summary point with its block ids moved; swapBlockIds
 * performs the same move on an existing point.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DataPoint(
    @Json(name = "section_id")
    var sectionId: Int = -1,
    @Json(name = "block_id")
    var blockId: Int = -1,
    @Json(name = "data_pid")
    var dataPid: Int = 0,
    @Json(name = "data_pid2")
    var dataPid2: Int = -1,
    @Json(name = "data_value")
    var dataValue: Any? = null,
    @Json(name = "alternative_value")
    val alternativeValue: Any? = null,
    @Json(name = "datetime")
    var _dateTime: String? = null,
    var summary: String? = null, // Filled when a data point is created from a summary
    var serverBlockId: Int = -1
) {
    /**
     * These are the codes returned by valueType and dispatched on by castedValue; only their
     * distinctness matters to this code.
     */
    companion object {
        const val VALUE_TYPE_UNKNOWN = 1298
        const val VALUE_TYPE_STRING = 626
        const val VALUE_TYPE_INTEGER = 598
        const val VALUE_TYPE_DECIMAL = 612
        const val VALUE_TYPE_MAP = 628

        /**
         * dataPid2 is set to 0, so hasDataPid2 reports false.
         */
        fun create(dataValue: Any?, dateTime: String?): DataPoint {
            return DataPoint(dataPid2 = 0, dataValue = dataValue, _dateTime = dateTime)
        }

        @JvmStatic
        fun createFromSummary(summaryItem: DataPoint, sourceBlockId: Int): DataPoint {
            // The fifth positional argument is dataValue, so the summary's alternativeValue
            // becomes the new point's value. The summary's blockId moves to serverBlockId, and
            // summary is empty unless the summary's dataValue is a String.
            return DataPoint(summaryItem.sectionId,
                    sourceBlockId,
                    summaryItem.dataPid,
                    summaryItem.dataPid2,
                    summaryItem.alternativeValue,
                    _dateTime = summaryItem.dateTime,
                    summary = summaryItem.stringValue,
                    serverBlockId = summaryItem.blockId)
        }
    }

    fun hasDataPid2(): Boolean {
        // Both -1, the constructor default, and 0, set by create, count as having no second
        // identifier.
        return dataPid2 != -1 && dataPid2 != 0
    }

    fun hasSummary(): Boolean {
        return !summary.isNullOrEmpty()
    }

    fun swapBlockIds(summaryBlockId: Int, sourceBlockId: Int) {
        this.serverBlockId = summaryBlockId
        this.blockId = sourceBlockId
        // For example, dataValue 3.0 classifies as integer, so summary becomes "3"; an
        // unrecognised type gives null and leaves hasSummary false.
        summary = castedValue?.toString()
    }

    override fun toString(): String {
        return "{data_pid: $dataPid, data_pid2: $dataPid2, data_value: \"$dataValue\", alternative_value: $alternativeValue, datetime: \"$dateTime\", block_id: $blockId, section_id: $sectionId}"
    }

    @Json(ignore = true)
    val valueType: Int
        get() = when (dataValue) {
            is String -> VALUE_TYPE_STRING
            is Int -> VALUE_TYPE_INTEGER
            is Double -> {
                // Moshi decodes untyped JSON numbers as Double, so 4.0 % 1 == 0.0 counts as
                // integer while 2.5 gives 0.5 and counts as decimal.
                if (dataValue as Double % 1 == 0.0) {
                    VALUE_TYPE_INTEGER
                } else {
                    VALUE_TYPE_DECIMAL
                }
            }

            is Map<*, *> -> VALUE_TYPE_MAP
            else -> VALUE_TYPE_UNKNOWN
        }

    @Json(ignore = true)
    val castedValue: Any?
        get() = when (valueType) {
            VALUE_TYPE_STRING -> stringValue
            VALUE_TYPE_INTEGER -> intValue
            VALUE_TYPE_DECIMAL -> decimalValue
            VALUE_TYPE_MAP -> mapValue
            else -> null
        }

    @Json(ignore = true)
    val stringValue: String
        get() = dataValue as? String ?: ""

    @Json(ignore = true)
    private val decimalValue: Double
        get() = when (dataValue) {
            is Double -> {
                dataValue as Double
            }

            is Int -> {
                (dataValue as Int).toDouble()
            }

            else -> 0.0
        }

    /**
     * toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; any value that is neither Int
     * nor Double gives 0.
     */
    @Json(ignore = true)
    val intValue: Int
        get() = when (dataValue) {
            is Double -> {
                (dataValue as Double).toInt()
            }

            is Int -> {
                dataValue as Int
            }

            else -> 0
        }

    @Json(ignore = true)
    private val mapValue: String
        get() {
            val map = dataValue as? Map<*, *>
            // Double values are truncated, so a map of a=1.5 and b="x" gives "a=1,b=x"; a non-map
            // dataValue gives "".
            return map?.map { (key, value) ->
                "$key=${(value as? Double)?.toInt() ?: value}"
            }?.joinToString(",") ?: ""
        }

    @Json(ignore = true)
    val dateTime: String
        get() = _dateTime ?: ""

}
