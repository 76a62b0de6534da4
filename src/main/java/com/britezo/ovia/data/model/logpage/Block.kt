/*
 * Models one log page block read from JSON and turns its loosely typed rows into lists of RowItem.
 * blockRows keeps only the RowItem entries of each row. A type 5 block whose first row starts with
 * a button that is not placed on top is different: all of its ButtonRowItem entries from every row
 * are merged into one row.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.Json

class Block(
    @Json(name = "block_id")
    val blockId: Int = 0,
    @Json(name = "block_type")
    val blockType: Int = 0,
    @Json(name = "data_pid")
    val _dataPid: Int? = 0,
    @Json(name = "timed")
    val timed: Boolean = false,
    @Json(name = "rows")
    val rows: List<List<Any>>? = null,
    @Json(name = "conditional_display")
    val conditionalDisplay: Int? = null,
    @Json(name = "validation")
    val validation: BlockValidation? = null
) {

    /**
     * A JSON null for data_pid reads as 0.
     */
    val dataPid: Int
        get() = _dataPid ?: 0

    fun isConditional(): Boolean {
        return conditionalDisplay == 1
    }

    private fun isHorizontalButtonSet(): Boolean {
        // Only the first item of the first row decides the orientation of the whole set.
        return blockType == 5 && !rows.isNullOrEmpty() &&
                rows.first().isNotEmpty() && rows.first().first() is ButtonRowItem &&
                !(rows.first().first() as ButtonRowItem).isVerticalOrientation
    }

    // extract all rows
    val blockRows: List<List<RowItem>>
        get() {
            val rawRows = rows
            if (isHorizontalButtonSet()) { // rebuild rows to single row
                val row: MutableList<Any> = ArrayList()
                if (rawRows != null) {
                    for (r in rawRows) {
                        row.addAll(r.filterIsInstance<ButtonRowItem>())
                    }
                }
                return if (row.isNotEmpty()) {
                    listOf(row) as List<List<RowItem>>
                } else emptyList()
            } else {
                if (rawRows != null) {
                    // Entries of other types are dropped, and a row with none left stays in place
                    // as an empty list.
                    return rawRows.map { it.filterIsInstance<RowItem>() }
                }
            }
            return emptyList()
        }
}
