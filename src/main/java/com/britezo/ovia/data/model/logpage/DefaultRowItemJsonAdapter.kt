/*
 * Converts DefaultRowItem objects to and from JSON, reading four constructor keys and a
 * colorCategory key that is set on the object after it is built. fromJson decodes each known key
 * with the int, string, nullable string or SectionColorCategory adapter, and records the four
 * constructor keys in a bitmask. It then builds the item either with the primary constructor or
 * with the default-arguments constructor cached in constructorRef. toJson writes all five keys,
 * with colorCategory last.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "ktlint:standard:property-naming")
public class DefaultRowItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DefaultRowItem>() {
    @Volatile
    private var constructorRef: Constructor<DefaultRowItem>? = null

    /**
     * Index 4, colorCategory, is not a constructor parameter, so its branch clears no mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data_pid2", "item_input_type",
        "item_input_type_constant", "item_primary_text", "colorCategory")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "dataPid2")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "inputTypeConstant")

    /**
     * Unlike nullableStringAdapter, a JSON null read through this adapter makes fromJson throw,
     * since primaryText is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "primaryText")

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(SectionColorCategory::class.java, emptySet(), "colorCategory")

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DefaultRowItem").append(')')
    }

    public override fun fromJson(reader: JsonReader): DefaultRowItem {
        // These zero starting values are placeholders. Whenever a key is absent its bit stays set,
        // and the constructor default of -1 is used for both Ints instead.
        var dataPid2: Int = 0
        var inputType: Int = 0
        var inputTypeConstant: String? = null
        // Nullable only until it is read. The primary-constructor branch can cast it with as
        // String because bit 8 is cleared only after a non-null value has been stored.
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null
        // Each cleared bit marks a constructor property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataPid2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataPid2",
                        "data_pid2", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    inputType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputType",
                        "item_input_type", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    inputTypeConstant = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    primaryText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryText",
                        "item_primary_text", reader)
                    mask0 = mask0 and 8.inv()
                }

                // A JSON null here throws. An absent key leaves the local null, so the assignment
                // after construction keeps the object's own value.
                4 -> colorCategory = sectionColorCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorCategory", "colorCategory", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: DefaultRowItem
        // -16 is -1 with the low four bits cleared, which means all four constructor keys were
        // read.
        if (mask0 == -16) {
            result = DefaultRowItem(
                dataPid2 = dataPid2,
                inputType = inputType,
                inputTypeConstant = inputTypeConstant,
                primaryText = primaryText as String,
            )
        } else {
            // Some properties are missing, so let the default-arguments constructor fill them in.
            val localConstructor: Constructor<DefaultRowItem> = this.constructorRef
                ?: DefaultRowItem::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // For example, with only item_primary_text set to Hi, mask0 is -1 and not 8 = -9. Bits
            // 0x1, 0x2 and 0x4 stay set, so the item gets dataPid2 -1, inputType -1,
            // inputTypeConstant null and primaryText Hi.
            result = localConstructor.newInstance(
                dataPid2,
                inputType,
                inputTypeConstant,
                primaryText,
                mask0,
                null
            )
        }
        // colorCategory is assigned here because it is not a constructor parameter. When the key
        // was absent, the right side reuses the current value, so whatever the new item already
        // holds is kept.
        result.colorCategory = colorCategory ?: result.colorCategory
        return result
    }

    /**
     * primaryText and colorCategory are written with non-null adapters. Keys come out in
     * constructor order, followed by colorCategory.
     */
    public override fun toJson(writer: JsonWriter, value_: DefaultRowItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data_pid2")
        intAdapter.toJson(writer, value_.dataPid2)
        writer.name("item_input_type")
        intAdapter.toJson(writer, value_.inputType)
        writer.name("item_input_type_constant")
        nullableStringAdapter.toJson(writer, value_.inputTypeConstant)
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value_.primaryText)
        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value_.colorCategory)
        writer.endObject()
    }
}
