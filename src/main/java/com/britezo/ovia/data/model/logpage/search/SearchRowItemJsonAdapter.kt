/*
 * Reads and writes SearchRowItem, mapping five JSON keys onto four constructor arguments plus
 * colorCategory. fromJson records each argument it finds by clearing that argument's bit in a
 * mask. If all four arrived, it calls the constructor directly. Otherwise it uses the
 * default-arguments constructor, which is found once by reflection and cached. colorCategory is
 * assigned after construction and keeps its existing value when absent. toJson writes all five
 * keys in a fixed order, including a null item_input_type_constant.
 */
package com.britezo.ovia.data.model.logpage.search

import com.britezo.ovia.data.model.logpage.SectionColorCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRowItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SearchRowItem>() {
    /**
     * The indexes 0 to 4 returned by selectName follow this order, and mask bits 0 to 3 match the
     * first four keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "add_to_summary",
        "item_input_type",
        "item_input_type_constant",
        "item_primary_text",
        "colorCategory",
    )

    /**
     * This one adapter serves both add_to_summary and item_input_type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "addToSummary",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "inputTypeConstant")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "primaryText")

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(
            SectionColorCategory::class.java,
            emptySet(),
            "colorCategory",
        )

    @Volatile
    private var constructorRef: Constructor<SearchRowItem>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SearchRowItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchRowItem {
        // These starting values are placeholders. When a key is missing, its mask bit stays set
        // and the declared default replaces the value: 0 for addToSummary or -1 for inputType.
        var addToSummary: Int? = 0
        reader.beginObject()
        var colorCategory: SectionColorCategory? = null
        var inputType: Int? = addToSummary
        var inputTypeConstant: String? = null
        var primaryText: String? = null

        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    addToSummary = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "addToSummary",
                            "add_to_summary",
                            reader,
                        )
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    inputType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "inputType",
                            "item_input_type",
                            reader,
                        )
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    // A JSON null is accepted here and still clears bit 2, so null is passed on as
                    // given rather than taken as the default.
                    inputTypeConstant = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    primaryText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "primaryText",
                            "item_primary_text",
                            reader,
                        )
                    mask = mask and 0x00000008.inv()
                }
                // colorCategory has no mask bit because it is not a constructor argument. A JSON
                // null here throws.
                4 -> colorCategory =
                    (sectionColorCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "colorCategory",
                            "colorCategory",
                            reader,
                        ))
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 were all cleared. For example, input with only
        // item_primary_text leaves 0xfffffff7. The other branch then runs and takes addToSummary
        // 0, inputType -1 and inputTypeConstant null from the defaults.
        val result = if (mask == 0xfffffff0.toInt()) {
            SearchRowItem(
                addToSummary = addToSummary!!,
                inputType = inputType!!,
                inputTypeConstant = inputTypeConstant,
                primaryText = primaryText as String,
            )
        } else {
            // The parameter types must match the default-arguments constructor: the four values,
            // then the mask as an int and the marker.
            val localConstructor: Constructor<SearchRowItem> =
                this.constructorRef ?: SearchRowItem::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Values for the defaulted slots are ignored because their mask bits are set. The
            // final null fills the marker slot.
            localConstructor.newInstance(
                addToSummary,
                inputType,
                inputTypeConstant,
                primaryText,
                mask,
                null,
            )
        }

        result.colorCategory = colorCategory ?: result.colorCategory

        return result
    }

    override fun toJson(writer: JsonWriter, value: SearchRowItem?) {
        // Null is rejected; wrap this adapter with nullSafe() to allow null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("add_to_summary")
        intAdapter.toJson(writer, value.addToSummary)

        writer.name("item_input_type")
        intAdapter.toJson(writer, value.inputType)

        writer.name("item_input_type_constant")
        nullableStringAdapter.toJson(writer, value.inputTypeConstant)

        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value.primaryText)

        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value.colorCategory)
        writer.endObject()
    }
}
