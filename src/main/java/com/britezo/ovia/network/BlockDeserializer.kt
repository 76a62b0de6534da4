/*
 * Builds a Block from a JSON object by reading its id, type and optional fields, then picking a
 * Gson TypeToken from the block type so that the nested rows list is parsed into the matching
 * RowItem subclass. The row class comes from the JSON type number and not from T, so the caller's
 * T is assumed to match that choice. Validation and rows are both handed back to the Gson context
 * for parsing.
 */
package com.britezo.ovia.network

import com.google.gson.reflect.TypeToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.britezo.ovia.data.model.logpage.Block
import com.britezo.ovia.data.model.logpage.BlockValidation
import com.britezo.ovia.data.model.logpage.ButtonRowItem
import com.britezo.ovia.data.model.logpage.ImageRowItem
import com.britezo.ovia.data.model.logpage.IncludeSummaryRowItem
import com.britezo.ovia.data.model.logpage.InputRowItem
import com.britezo.ovia.data.model.logpage.MeterRowItem
import com.britezo.ovia.data.model.logpage.PeriodItem
import com.britezo.ovia.data.model.logpage.RowItem
import com.britezo.ovia.data.model.logpage.SummaryItem
import com.britezo.ovia.data.model.logpage.TextAreaRowItem
import com.britezo.ovia.data.model.logpage.search.SearchRowItem
import java.lang.reflect.Type

class BlockDeserializer<T : RowItem?> : JsonDeserializer<Block<T>> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Block<T> {
        val jsonObject = json.getAsJsonObject()
        // block_id and block_type are read with no null check, so an object missing either key
        // throws instead of producing a Block.
        val blockId = jsonObject.get("block_id").asInt
        val timedElement: JsonElement? = jsonObject.get("timed")
        // A missing timed key counts as false, so only an explicit true marks the block as timed.
        val timed = timedElement?.asBoolean == true
        // A block of type 12 that is timed is handled as type 256
        val blockType = jsonObject.get("block_type").asInt.let {
            if (it == 12 && timed) {
                256
            } else {
                it
            }
        }
        val dataPidElement: JsonElement? = jsonObject.get("data_pid")
        // A missing data_pid defaults to 0, and conditional_display below follows the same rule.
        val dataPid = dataPidElement?.asInt ?: 0
        val conditionalDisplayElement: JsonElement? = jsonObject.get("conditional_display")
        val conditionalDisplay = conditionalDisplayElement?.asInt ?: 0
        val rowsElement: JsonElement? = jsonObject.get("rows")
        // The row item type depends on the block type
        val rowsType: TypeToken<*> = when (blockType) {
            50 -> object : TypeToken<List<List<PeriodItem?>?>?>() {}
            56, 9 -> object : TypeToken<List<List<IncludeSummaryRowItem?>?>?>() {}
            1, 2 -> object : TypeToken<List<List<RowItem?>?>?>() {}
            3 -> object : TypeToken<List<List<SearchRowItem?>?>?>() {}
            4 -> object : TypeToken<List<List<SummaryItem?>?>?>() {}
            5 -> object : TypeToken<List<List<ButtonRowItem?>?>?>() {}
            7 -> object : TypeToken<List<List<TextAreaRowItem?>?>?>() {}
            8 -> object : TypeToken<List<List<ImageRowItem?>?>?>() {}
            10 -> object : TypeToken<List<List<MeterRowItem?>?>?>() {}
            // 256 can only come from the remapping above, so a timed type 12 (becoming 256) and an
            // untimed type 12 both parse InputRowItem rows.
            6, 12, 53, 57, 256 -> object : TypeToken<List<List<InputRowItem?>?>?>() {}
            else -> object : TypeToken<List<List<RowItem?>?>?>() {}
        }
        val validationElement: JsonElement? = jsonObject.get("validation")
        // Validation is null when the key is absent.
        val validation: BlockValidation? = validationElement?.let {
            context.deserialize(
                it,
                object : TypeToken<BlockValidation?>() {}.type
            )
        }
        // The rows key is required: the non-null assertion throws if it is missing.
        val rows: MutableList<MutableList<T>> = parseRows<T>(rowsType, context, rowsElement!!)
        // The stored blockType is the remapped value, so a timed type 12 block reports 256.
        return Block<T>(
            rows,
            validation,
            blockId,
            blockType,
            dataPid,
            conditionalDisplay,
            timed
        )
    }

    private fun <P : RowItem?> parseRows(
        rowsType: TypeToken<*>,
        context: JsonDeserializationContext,
        rowsElement: JsonElement
    ): MutableList<MutableList<P>> {
        // The list is returned as MutableList<MutableList<P>> with no runtime check that its
        // elements are really P.
        return context.deserialize(rowsElement, rowsType.type)
    }
}
