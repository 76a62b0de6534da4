/*
 * Converts RowItem to and from a JSON object with the keys item_primary_text and colorCategory.
 * fromJson records in mask0 which of the two constructor arguments were read. With both present it
 * calls the constructor directly. Otherwise it goes through the Kotlin defaults constructor, found
 * by reflection and cached in constructorRef, so any missing key takes RowItem's default. toJson
 * writes both keys.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RowItemJsonAdapter(moshi: Moshi) : JsonAdapter<RowItem>() {
    /**
     * Holds the reflective constructor after first use. It is volatile for visibility across
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RowItem>? = null

    /**
     * The index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("item_primary_text", "colorCategory")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "primaryText")

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(SectionColorCategory::class.java, emptySet(), "colorCategory")

    /**
     * Capacity 29 is exact: 21 prefix characters, 7 for RowItem and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(29) { append("GeneratedJsonAdapter(").append("RowItem").append(')') }

    override fun fromJson(reader: JsonReader): RowItem {
        reader.beginObject()
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null
        // Bit 0 stands for primaryText and bit 1 for colorCategory. Each bit is cleared only after
        // its value passes the null check.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values. A repeated key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    primaryText = this.stringAdapter.fromJson(reader)
                    // A JSON null throws rather than falling back to the empty-string default.
                    if (primaryText == null) {
                        throw Util.unexpectedNull("primaryText",
                                                  "item_primary_text", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    colorCategory = this.sectionColorCategoryAdapter.fromJson(reader)
                    if (colorCategory == null) {
                        throw Util.unexpectedNull("colorCategory", "colorCategory", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
            }
        }

        reader.endObject()
        // Each cleared mask bit marks a constructor parameter read from JSON; the synthetic
        // constructor fills in defaults for the others.
        if (mask0 == -4) {
            // mask0 is -4 only when bits 0 and 1 are both clear (-1 minus 1 and 2), so both casts
            // hold values that passed their null checks.
            return RowItem(primaryText as String, colorCategory as SectionColorCategory)
        }
        // Example: with only item_primary_text present, mask0 is -2 and bit 1 is still set. The
        // defaults constructor then receives a null colorCategory and replaces it with MISC.
        val localConstructor: Constructor<RowItem> = this.constructorRef
            ?: RowItem::class.java.getDeclaredConstructor(String::class.java,
                                                          SectionColorCategory::class.java,
                                                          Int::class.javaPrimitiveType,
                                                          Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Arguments match the signature looked up above: the two fields, the mask, and null for
        // the marker parameter.
        return localConstructor.newInstance(primaryText, colorCategory, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: RowItem?) {
        // A null value throws; callers that want JSON null must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " + "values."
                                      )
        } else {
            writer.beginObject()
            writer.name("item_primary_text")
            this.stringAdapter.toJson(writer, value.primaryText)
            writer.name("colorCategory")
            this.sectionColorCategoryAdapter.toJson(writer, value.colorCategory)
            writer.endObject()
        }
    }
}
