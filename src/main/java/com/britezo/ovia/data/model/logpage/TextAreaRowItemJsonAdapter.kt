/*
 * Reads and writes TextAreaRowItem as a JSON object with item_primary_text and colorCategory. The
 * item is built with its no-argument constructor, and each field that was read is assigned
 * afterward. A missing key therefore leaves the constructor's value in place, and no bit mask or
 * reflection is needed.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TextAreaRowItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TextAreaRowItem>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("item_primary_text", "colorCategory")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "primaryText"
    )

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(
            SectionColorCategory::class.java,
            emptySet(),
            "colorCategory"
        )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TextAreaRowItem").append(')')
    }

    override fun fromJson(reader: JsonReader): TextAreaRowItem {
        reader.beginObject()
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws instead of being stored. If the key appears twice,
                // the later value wins.
                0 -> primaryText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "primaryText",
                        "item_primary_text",
                        reader
                    )
                1 -> colorCategory =
                    (sectionColorCategoryAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "colorCategory",
                            "colorCategory",
                            reader
                        ))
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are assigned only after the whole object is read, so the order of keys in the
        // input does not matter.
        val result = TextAreaRowItem()

        // The elvis keeps the value the constructor set, for example when item_primary_text is
        // absent from the input.
        result.primaryText = primaryText ?: result.primaryText

        result.colorCategory = colorCategory ?: result.colorCategory

        return result
    }

    override fun toJson(writer: JsonWriter, value: TextAreaRowItem?) {
        // A null item is rejected, so callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value.primaryText)

        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value.colorCategory)
        writer.endObject()
    }
}
