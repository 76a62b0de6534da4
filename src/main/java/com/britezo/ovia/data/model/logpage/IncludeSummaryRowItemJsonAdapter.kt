/*
 * Reads and writes IncludeSummaryRowItem JSON with Moshi. fromJson collects the three known keys
 * and skips any others. It then builds the item from add_to_summary alone and copies primaryText
 * and colorCategory onto it only when they were present, so absent keys keep the inherited
 * defaults. No mask or reflection is used because the constructor has a single parameter with no
 * default.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IncludeSummaryRowItemJsonAdapter(moshi: Moshi) :
        JsonAdapter<IncludeSummaryRowItem>() {
    /**
     * Indices 0 to 2 of these names must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("add_to_summary", "item_primary_text",
                    "colorCategory")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "addToSummary")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "primaryText")
    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> = moshi.adapter(SectionColorCategory::class.java,
            emptySet(), "colorCategory")

    override fun toString(): String = StringBuilder(43).append("GeneratedJsonAdapter(")
            .append("IncludeSummaryRowItem").append(')').toString()

    override fun fromJson(reader: JsonReader): IncludeSummaryRowItem {
        var addToSummary: Int? = null
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws unexpectedNull here, while a missing key is only
                // detected when the object is built.
                0 -> addToSummary = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("addToSummary", "add_to_summary", reader)
                1 -> primaryText = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("primaryText", "item_primary_text", reader)
                2 -> {
                    colorCategory = sectionColorCategoryAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("colorCategory", "colorCategory", reader)
                }
            }
        }
        reader.endObject()
        // For input such as {"item_primary_text":"x"}, addToSummary stays null and missingProperty
        // is thrown.
        return IncludeSummaryRowItem(
                addToSummary ?: throw Util.missingProperty("addToSummary", "add_to_summary", reader)).apply {
            // Assigning the property to itself when the key was absent keeps the value set at
            // construction.
            this.primaryText = primaryText ?: this.primaryText
            this.colorCategory = colorCategory ?: this.colorCategory
        }
    }

    override fun toJson(writer: JsonWriter, value_: IncludeSummaryRowItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are written on every call, in options order.
        writer.beginObject()
        writer.name("add_to_summary")
        intAdapter.toJson(writer, value_.addToSummary)
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value_.primaryText)
        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value_.colorCategory)
        writer.endObject()
    }
}
