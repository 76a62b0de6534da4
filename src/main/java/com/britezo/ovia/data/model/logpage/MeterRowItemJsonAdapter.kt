/*
 * Reads and writes MeterRowItem as a JSON object with nine known keys, using shared delegate
 * adapters for strings, ints and the color category. fromJson collects each key into a local and
 * records in the bit mask mask0 which of the six constructor arguments appeared. It then builds
 * the object either directly or through the reflective defaults constructor cached in
 * constructorRef. The remaining fields, inputType, inputTypeConstant and colorCategory, are
 * assigned on the built object afterwards. toJson writes all nine keys back in a fixed order.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeterRowItemJsonAdapter(moshi: Moshi) : JsonAdapter<MeterRowItem>() {
    /**
     * Holds the reflective constructor after the first read that lacks a constructor argument. It
     * is volatile so other threads see the stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MeterRowItem>? = null

    /**
     * Key order here defines the indices that selectName returns in fromJson, so reordering the
     * list means renumbering the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("item_icon", "item_n_icons", "item_input_min_value",
                              "item_input_max_value", "data_pid2", "item_primary_text",
                              "item_input_type", "item_input_type_constant", "colorCategory")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_icon")

    /**
     * One int delegate serves all five int fields, both when reading and when writing.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
                                                             "iconCount")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "primaryText")

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(SectionColorCategory::class.java, emptySet(), "colorCategory")

    /**
     * Capacity 34 fits the result exactly: 21 characters of prefix, 12 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MeterRowItem").append(')')
    }

    override fun fromJson(reader: JsonReader): MeterRowItem {
        reader.beginObject()
        // All bits start set. Each branch clears bit n when constructor argument n is read, and
        // bits 6 and up are never cleared.
        var mask0: Int = -1
        var icon: String? = null
        // The 0 starting values are placeholders passed by position to the defaults constructor,
        // which ignores any argument whose mask bit is still set.
        var iconCount: Int? = 0
        var inputMinValue: Int? = 0
        var inputMaxValue: Int? = 0
        var dataPid2: Int? = 0
        var primaryText: String? = null
        // inputType, inputTypeConstant and colorCategory are not constructor arguments, so they
        // get no mask bit and are applied after construction.
        var inputType: Int? = null
        var inputTypeConstant: String? = null
        // This separate flag is needed because an explicit JSON null for item_input_type_constant
        // must be copied, while an absent key must leave the constructed value alone.
        var inputTypeConstantSet: Boolean = false
        var colorCategory: SectionColorCategory? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other name.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values and ignored. A repeated
                    // known key overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // item_icon is nullable, so a JSON null is stored and still clears bit 0.
                    icon = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    iconCount = this.intAdapter.fromJson(reader)
                    if (iconCount == null) {
                        // Non-null fields reject JSON null with an exception naming both the
                        // property and the JSON key.
                        throw Util.unexpectedNull("iconCount", "item_n_icons", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    inputMinValue = this.intAdapter.fromJson(reader)
                    if (inputMinValue == null) {
                        throw Util.unexpectedNull("inputMinValue",
                                                  "item_input_min_value",
                                                  reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    inputMaxValue = this.intAdapter.fromJson(reader)
                    if (inputMaxValue == null) {
                        throw Util.unexpectedNull("inputMaxValue",
                                                  "item_input_max_value",
                                                  reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    dataPid2 = this.intAdapter.fromJson(reader)
                    if (dataPid2 == null) {
                        throw Util.unexpectedNull("dataPid2", "data_pid2", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    primaryText = this.stringAdapter.fromJson(reader)
                    if (primaryText == null) {
                        throw Util.unexpectedNull("primaryText",
                                                  "item_primary_text", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    // inputType clears no bit. If the key is absent it stays null, and the
                    // constructed value is kept.
                    inputType = this.intAdapter.fromJson(reader)
                    if (inputType == null) {
                        throw Util.unexpectedNull("inputType", "item_input_type", reader)
                    }
                }
                7 -> {
                    inputTypeConstant = this.nullableStringAdapter.fromJson(reader)
                    inputTypeConstantSet = true
                }
                8 -> {
                    colorCategory = this.sectionColorCategoryAdapter.fromJson(reader)
                    if (colorCategory == null) {
                        throw Util.unexpectedNull("colorCategory", "colorCategory", reader)
                    }
                }
            }
        }

        // Worked mask: if every key except item_n_icons appears, bit 1 stays set, so mask0 is -64
        // plus 2, which is -62, and the reflective path runs.
        reader.endObject()
        // Each cleared mask bit marks a constructor parameter read from JSON; the synthetic
        // constructor fills in defaults for the others.
        var result = if (mask0 == -64) {
            // This branch is reached only when bits 0 to 5 are all clear, since -1 with its low
            // six bits cleared is -64. The ?: fallbacks never fire here, and primaryText has
            // already passed its null check.
            MeterRowItem(_icon = icon, iconCount = iconCount ?: 0, inputMinValue = inputMinValue ?: 0,
                         inputMaxValue = inputMaxValue ?: 0, dataPid2 = dataPid2 ?: 0,
                         primaryText = primaryText as String)
        } else {
            // The parameter list mirrors the Kotlin defaults constructor: the six arguments, then
            // the int mask, then the marker type, for which null is passed below.
            val localConstructor: Constructor<MeterRowItem> = this.constructorRef
                ?: MeterRowItem::class.java.getDeclaredConstructor(String::class.java,
                                                                   Int::class.javaPrimitiveType,
                                                                   Int::class.javaPrimitiveType,
                                                                   Int::class.javaPrimitiveType,
                                                                   Int::class.javaPrimitiveType,
                                                                   String::class.java,
                                                                   Int::class.javaPrimitiveType,
                                                                   Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(icon, iconCount, inputMinValue, inputMaxValue, dataPid2,
                                         primaryText, mask0, null)
        }

        // An absent inputType keeps the constructed value, while a present one overwrites it.
        result.inputType = inputType ?: result.inputType
        // The value is copied even when it is null, as long as the key appeared.
        if (inputTypeConstantSet) {
            result.inputTypeConstant = inputTypeConstant
        }

        result.colorCategory = colorCategory ?: result.colorCategory
        return result
    }

    override fun toJson(writer: JsonWriter, value: MeterRowItem?) {
        // A null value is rejected rather than written; the message points callers to nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " + "values."
                                      )
        } else {
            // Keys follow the order in options, and the nullable string fields are handed to the
            // writer even when null.
            writer.beginObject()
            writer.name("item_icon")
            this.nullableStringAdapter.toJson(writer, value._icon)
            writer.name("item_n_icons")
            this.intAdapter.toJson(writer, value.iconCount)
            writer.name("item_input_min_value")
            this.intAdapter.toJson(writer, value.inputMinValue)
            writer.name("item_input_max_value")
            this.intAdapter.toJson(writer, value.inputMaxValue)
            writer.name("data_pid2")
            this.intAdapter.toJson(writer, value.dataPid2)
            writer.name("item_primary_text")
            this.stringAdapter.toJson(writer, value.primaryText)
            writer.name("item_input_type")
            this.intAdapter.toJson(writer, value.inputType)
            writer.name("item_input_type_constant")
            this.nullableStringAdapter.toJson(writer, value.inputTypeConstant)
            writer.name("colorCategory")
            this.sectionColorCategoryAdapter.toJson(writer, value.colorCategory)
            writer.endObject()
        }
    }
}
