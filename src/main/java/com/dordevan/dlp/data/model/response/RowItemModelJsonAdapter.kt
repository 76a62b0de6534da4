/*
 * Converts RowItemModel to and from a JSON object with snake_case keys using Moshi. fromJson reads
 * keys in any order: options turns each key into an index, the index picks the branch that decodes
 * the value with one of the shared per-type adapters, and the same index clears one bit in a mask.
 * After the object closes, the mask decides between calling the primary constructor directly and
 * calling, by reflection, the synthetic constructor that fills in defaults. That constructor is
 * looked up once and kept in constructorRef. toJson writes all fifteen properties back in a fixed
 * order.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class RowItemModelJsonAdapter(moshi: Moshi) : JsonAdapter<RowItemModel>() {
    /**
     * The position of each name here is the index selectName returns, and it is also the mask bit
     * that branch clears, so reordering this list breaks both; for example, "item_input_type" is
     * index 14 and clears bit 0x4000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_primary_text",
            "item_secondary_text", "item_icon", "on_select_blocks", "data_pid2", "data_value",
            "default_selected", "item_input_min_value", "item_input_max_value",
            "item_input_n_decimals", "item_n_icons", "add_to_summary", "item_icon_placement",
            "exclusive_selection", "item_input_type")
    /**
     * This adapter is shared by every non-null String property; a JSON null read through it is
     * turned into a JsonDataException by unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "itemPrimaryText")
    /**
     * The list element type is the boxed Integer, since generic type arguments cannot be
     * primitive.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "onSelectBlocks")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "dataPid2")
    /**
     * This adapter accepts any JSON value, so data_value can hold a map, a list, a string, a
     * number or null.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(),
            "dataValue")
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "defaultSelected")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "iconPlacement")

    @Volatile
    private var constructorRef: Constructor<RowItemModel>? = null

    override fun fromJson(reader: JsonReader): RowItemModel {
        var itemPrimaryText: String? = null
        var itemSecondaryText: String? = null
        var itemIcon: String? = null
        var onSelectBlocks: List<Int>? = null
        // Primitive Int parameters start at 0 so the reflective call can unbox them when their key
        // is absent, because null cannot be passed to a primitive int parameter.
        var dataPid2: Int? = 0
        var dataValue: Any? = null
        var defaultSelected: Int? = null
        var inputMinValue: Int? = 0
        var inputMaxValue: Int? = 0
        var inputNumDecimals: Int? = 0
        var itemNumIcons: Int? = 0
        var _addToSummary: Int? = 0
        var iconPlacement: String? = null
        var exclusiveSelection: String? = null
        var inputType: Int? = 0
        // All 32 bits start set, and bit i is cleared when key i is read; for example, reading
        // only item_primary_text and item_icon leaves 0xfffffffa.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the matched index into options, or -1 for a key not in the list.
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown keys are skipped together with their values, so extra fields in the
                // response are ignored.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                itemPrimaryText = stringAdapter.fromJson(reader) ?: throw
                        unexpectedNull("itemPrimaryText", "item_primary_text", reader)
                mask = mask and 0xfffffffe.toInt()
            }
            1 -> {
                itemSecondaryText = stringAdapter.fromJson(reader) ?: throw
                    unexpectedNull("itemSecondaryText", "item_secondary_text", reader)
                mask = mask and 0xfffffffd.toInt()
            }
            2 -> {
                itemIcon = stringAdapter.fromJson(reader) ?: throw
                    unexpectedNull("itemIcon", "item_icon", reader)
                mask = mask and 0xfffffffb.toInt()
            }
            3 -> {
                onSelectBlocks = listOfIntAdapter.fromJson(reader) ?: throw
                    unexpectedNull("onSelectBlocks", "on_select_blocks", reader)
                mask = mask and 0xfffffff7.toInt()
            }
            4 -> {
                dataPid2 = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("dataPid2", "data_pid2", reader)
                mask = mask and 0xffffffef.toInt()
            }
            5 -> {
                // There is no null check here, so an explicit JSON null is stored and still clears
                // its bit.
                dataValue = anyAdapter.fromJson(reader)
                mask = mask and 0xffffffdf.toInt()
            }
            6 -> {
                // A JSON null is accepted here, and because the bit is still cleared, an explicit
                // null replaces any default for defaultSelected.
                defaultSelected = nullableIntAdapter.fromJson(reader)
                mask = mask and 0xffffffbf.toInt()
            }
            7 -> {
                inputMinValue = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("inputMinValue", "item_input_min_value", reader)
                mask = mask and 0xffffff7f.toInt()
            }
            8 -> {
                inputMaxValue = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("inputMaxValue", "item_input_max_value", reader)
                mask = mask and 0xfffffeff.toInt()
            }
            9 -> {
                inputNumDecimals = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("inputNumDecimals", "item_input_n_decimals", reader)
                mask = mask and 0xfffffdff.toInt()
            }
            10 -> {
                itemNumIcons = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("itemNumIcons", "item_n_icons", reader)
                mask = mask and 0xfffffbff.toInt()
            }
            11 -> {
                _addToSummary = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("_addToSummary", "add_to_summary", reader)
                mask = mask and 0xfffff7ff.toInt()
            }
            12 -> {
                iconPlacement = nullableStringAdapter.fromJson(reader)
                mask = mask and 0xffffefff.toInt()
            }
            13 -> {
                exclusiveSelection = stringAdapter.fromJson(reader) ?: throw
                    unexpectedNull("exclusiveSelection", "exclusive_selection", reader)
                mask = mask and 0xffffdfff.toInt()
            }
            14 -> {
                inputType = intAdapter.fromJson(reader) ?: throw
                    unexpectedNull("inputType", "item_input_type", reader)
                mask = mask and 0xffffbfff.toInt()
            }
            else -> Unit
            }
        }
        reader.endObject()
        // 0xffff8000 has bits 0 to 14 clear, so this path is taken only when all fifteen keys
        // appeared; a single missing key leaves its bit set and leads to the reflective path.
        if (mask == 0xffff8000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            return RowItemModel(itemPrimaryText as String, itemSecondaryText as String,
                    itemIcon as String, onSelectBlocks as List<Int>,
                    dataPid2!!, dataValue, defaultSelected, inputMinValue!!, inputMaxValue!!,
                    inputNumDecimals!!, itemNumIcons!!, _addToSummary!!, iconPlacement,
                    exclusiveSelection as String, inputType!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor

            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                RowItemModel::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, List::class.java, Int::class.java,
                        Any::class.java, Int::class.javaObjectType, Int::class.java,
                        Int::class.java, Int::class.java, Int::class.java, Int::class.java,
                        String::class.java, String::class.java, Int::class.java, Int::class.java,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The fifteen values are followed by the mask, whose set bits make the synthetic
            // constructor use each parameter's default, and by a null for the marker parameter.
            // The parameter types listed above must match RowItemModel's constructor exactly, or
            // the lookup throws NoSuchMethodException.
            return localConstructor.newInstance(itemPrimaryText, itemSecondaryText, itemIcon,
                    onSelectBlocks, dataPid2, dataValue, defaultSelected, inputMinValue,
                    inputMaxValue, inputNumDecimals, itemNumIcons, _addToSummary, iconPlacement,
                    exclusiveSelection, inputType, mask, null)
        }

    }

    /**
     * Every property is written in the same order as options, using the same adapters as fromJson,
     * so output read back through this adapter always takes the direct-constructor path.
     */
    override fun toJson(writer: JsonWriter, value: RowItemModel?) {
        // Null models are rejected here; nullable use needs the nullSafe() wrapper named in the
        // message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value.itemPrimaryText)
        writer.name("item_secondary_text")
        stringAdapter.toJson(writer, value.itemSecondaryText)
        writer.name("item_icon")
        stringAdapter.toJson(writer, value.itemIcon)
        writer.name("on_select_blocks")
        listOfIntAdapter.toJson(writer, value.onSelectBlocks)
        writer.name("data_pid2")
        intAdapter.toJson(writer, value.dataPid2)
        writer.name("data_value")
        anyAdapter.toJson(writer, value.dataValue)
        writer.name("default_selected")
        nullableIntAdapter.toJson(writer, value.defaultSelected)
        writer.name("item_input_min_value")
        intAdapter.toJson(writer, value.inputMinValue)
        writer.name("item_input_max_value")
        intAdapter.toJson(writer, value.inputMaxValue)
        writer.name("item_input_n_decimals")
        intAdapter.toJson(writer, value.inputNumDecimals)
        writer.name("item_n_icons")
        intAdapter.toJson(writer, value.itemNumIcons)
        writer.name("add_to_summary")
        intAdapter.toJson(writer, value._addToSummary)
        writer.name("item_icon_placement")
        nullableStringAdapter.toJson(writer, value.iconPlacement)
        writer.name("exclusive_selection")
        stringAdapter.toJson(writer, value.exclusiveSelection)
        writer.name("item_input_type")
        intAdapter.toJson(writer, value.inputType)
        writer.endObject()
    }

    /**
     * The string names the generated adapter and its model, which helps when reading Moshi adapter
     * listings and error messages.
     */
    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("RowItemModel").append(')')
        }
    }
}
