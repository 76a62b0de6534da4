/*
 * Converts PeriodItem to and from a JSON object with the keys item_primary_text and colorCategory.
 * PeriodItem has only a no-argument constructor. fromJson therefore builds it with defaults first
 * and then assigns each value it read, so no mask or reflective constructor is needed. toJson
 * writes both keys in the same order as options.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PeriodItemJsonAdapter(moshi: Moshi) : JsonAdapter<PeriodItem>() {
    /**
     * Indices 0 and 1 here are the branch labels used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("item_primary_text", "colorCategory")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "primaryText")

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(SectionColorCategory::class.java, emptySet(), "colorCategory")

    /**
     * Capacity 32 is exact: 21 prefix characters, 10 for PeriodItem and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PeriodItem").append(')')
    }

    override fun fromJson(reader: JsonReader): PeriodItem {
        reader.beginObject()
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null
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
                    if (primaryText == null) {
                        // A JSON null for either key throws instead of falling back to the
                        // default.
                        throw Util.unexpectedNull("primaryText",
                                                  "item_primary_text", reader)
                    }
                }
                1 -> {
                    colorCategory = this.sectionColorCategoryAdapter.fromJson(reader)
                    if (colorCategory == null) {
                        throw Util.unexpectedNull("colorCategory", "colorCategory", reader)
                    }
                }
            }
        }

        reader.endObject()
        // PeriodItem() runs RowItem's defaults, so a missing key leaves primaryText as an empty
        // string or colorCategory as MISC. For example, an object holding only colorCategory
        // yields empty text.
        var result: PeriodItem = PeriodItem()
        result.primaryText = primaryText ?: result.primaryText
        result.colorCategory = colorCategory ?: result.colorCategory
        return result
    }

    override fun toJson(writer: JsonWriter, value: PeriodItem?) {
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
