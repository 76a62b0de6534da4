/*
 * Converts between JSON objects and InputRowItem using Moshi. fromJson matches each key against
 * the options table and reads its value with one of the shared per-type adapters into a local. It
 * records in a bit mask which of the ten constructor parameters were present, and that mask picks
 * either the primary constructor or a defaults constructor found by reflection, whose lookup is
 * cached in constructorRef. colorCategory is not a constructor parameter, so it is assigned to the
 * built object afterwards. toJson writes every property back under the same keys, in table order.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class InputRowItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InputRowItem>() {
    @Volatile
    private var constructorRef: Constructor<InputRowItem>? = null

    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_secondary_text",
        "item_input_min_value", "item_input_max_value", "item_input_n_decimals", "max_chars",
        "add_to_summary", "item_input_type", "item_input_type_constant", "data_pid2",
        "item_primary_text", "colorCategory")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "secondaryText")
    /**
     * One Int adapter serves all seven integer fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "minValue")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "primaryText")
    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory?> =
        moshi.adapter<SectionColorCategory?>(SectionColorCategory::class.java, emptySet(),
            "colorCategory")

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("InputRowItem").append(')')
    }

    public override fun fromJson(reader: JsonReader): InputRowItem {
        var secondaryText: String? = null
        // Integer locals start at 0 only as placeholders: when a key is absent its mask bit stays
        // set, and the defaults constructor substitutes the declared default and ignores the value
        // passed.
        var minValue: Int? = 0
        var maxValue: Int? = 0
        var decimalsNumber: Int? = 0
        var maxChars: Int? = 0
        var addToSummary: Int? = 0
        var inputType: Int? = 0
        var inputTypeConstant: String? = null
        var dataPid2: Int? = 0
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null
        // Each bit marks a constructor parameter that was not read and keeps its default
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    secondaryText = nullableStringAdapter.fromJson(reader)
                    // Each branch clears the bit equal to its index, for example index 5 clears
                    // 0x20 via 0xffffffdf.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // Integer fields and primaryText reject an explicit JSON null with an
                    // exception naming both the property and the key, while secondaryText and
                    // inputTypeConstant accept null.
                    minValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minValue",
                        "item_input_min_value", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    maxValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxValue",
                        "item_input_max_value", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    decimalsNumber = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("decimalsNumber",
                            "item_input_n_decimals", reader)

                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    maxChars = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxChars",
                        "max_chars", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    addToSummary = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "addToSummary",
                        "add_to_summary",
                        reader
                    )

                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    inputType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputType",
                        "item_input_type", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    inputTypeConstant = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    dataPid2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid2",
                        "data_pid2", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    primaryText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("primaryText",
                            "item_primary_text", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                // colorCategory clears no mask bit because it is set on the object after
                // construction; a JSON null is still rejected.
                10 -> {
                    colorCategory = sectionColorCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "colorCategory",
                            "colorCategory",
                            reader
                        )
                }
            }
        }
        // Bits 0 to 9 cover the ten constructor parameters, so a fully read object leaves mask at
        // 0xfffffc00. If, say, only data_pid2 and item_primary_text were present, only bits 8 and
        // 9 are cleared, giving 0xfffffcff and the defaults path. On the direct path the as casts
        // succeed because each cleared bit means its local was given a non-null value.
        reader.endObject()
        // All constructor parameters were read: call the primary constructor directly,
        // otherwise go through the synthetic defaults constructor
        val localResult = if (mask == 0xfffffc00.toInt()) InputRowItem(
            secondaryText = secondaryText,
            minValue = minValue as Int,
            maxValue = maxValue as Int,
            decimalsNumber = decimalsNumber as Int,
            maxChars = maxChars as Int,
            addToSummary = addToSummary as Int,
            inputType = inputType as Int,
            inputTypeConstant = inputTypeConstant,
            dataPid2 = dataPid2 as Int,
            primaryText = primaryText as String
        ) else {
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                // The signature is the ten parameter types, then an Int for the mask, then the
                // marker type; it must match InputRowItem's declared parameter order.
                constructorRef = InputRowItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker slot.
            constructorRef.newInstance(
                secondaryText,
                minValue,
                maxValue,
                decimalsNumber,
                maxChars,
                addToSummary,
                inputType,
                inputTypeConstant,
                dataPid2,
                primaryText,
                mask,
                null
            )
        }
        // When colorCategory was absent, the value set by the constructor stays in place instead
        // of being overwritten with null.
        return localResult.apply {
            this.colorCategory = colorCategory ?: localResult.colorCategory
        }
    }

    public override fun toJson(writer: JsonWriter, value_: InputRowItem?) {
        // A null value is refused here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written on each call, nullable ones included, in the same order as the
        // options table.
        writer.name("item_secondary_text")
        nullableStringAdapter.toJson(writer, value_.secondaryText)
        writer.name("item_input_min_value")
        intAdapter.toJson(writer, value_.minValue)
        writer.name("item_input_max_value")
        intAdapter.toJson(writer, value_.maxValue)
        writer.name("item_input_n_decimals")
        intAdapter.toJson(writer, value_.decimalsNumber)
        writer.name("max_chars")
        intAdapter.toJson(writer, value_.maxChars)
        writer.name("add_to_summary")
        intAdapter.toJson(writer, value_.addToSummary)
        writer.name("item_input_type")
        intAdapter.toJson(writer, value_.inputType)
        writer.name("item_input_type_constant")
        nullableStringAdapter.toJson(writer, value_.inputTypeConstant)
        writer.name("data_pid2")
        intAdapter.toJson(writer, value_.dataPid2)
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value_.primaryText)
        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value_.colorCategory)
        writer.endObject()
    }
}
