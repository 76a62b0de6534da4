/*
 * Converts SaveButtonRowItem to and from a JSON object with the keys item_primary_text and
 * colorCategory. Each value is handed to a Moshi adapter that is fetched once in the constructor.
 * Writing emits both keys in a fixed order. Reading accepts them in any order, skips unknown keys,
 * and fills a freshly built item only with the values that were present.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SaveButtonRowItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveButtonRowItem>() {

    /**
     * selectName returns an index into this list, and fromJson's branches depend on it: 0 must
     * stay item_primary_text and 1 colorCategory, or reordering the list silently swaps the two
     * fields.
     */
    private val options = JsonReader.Options.of(
        "item_primary_text",
        "colorCategory"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "primaryText"
    )

    private val sectionColorCategoryAdapter = moshi.adapter<SectionColorCategory>(
        SectionColorCategory::class.java,
        emptySet(),
        "colorCategory"
    )

    override fun toJson(writer: JsonWriter, value: SaveButtonRowItem?) {
        if (value == null) {
            // A null item is rejected rather than written as JSON null, so nullable values have to
            // go through nullSafe().
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("item_primary_text")
        stringAdapter.toJson(writer, value.primaryText)
        writer.name("colorCategory")
        sectionColorCategoryAdapter.toJson(writer, value.colorCategory)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SaveButtonRowItem {
        reader.beginObject()
        var primary: String? = null
        var cat: SectionColorCategory? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    primary = stringAdapter.fromJson(reader)
                    if (primary == null) {
                        // An explicit JSON null is an error here, unlike an absent key, which
                        // leaves the property at its default.
                        throw Util.unexpectedNull(
                            "primaryText",
                            "item_primary_text",
                            reader
                        )
                    }
                }

                1 -> {
                    cat = sectionColorCategoryAdapter.fromJson(reader)
                    if (cat == null) {
                        throw Util.unexpectedNull(
                            "colorCategory",
                            "colorCategory",
                            reader
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The item is built with the no-argument constructor, so a key missing from the JSON keeps
        // whatever that constructor set. For example, {"colorCategory":"vice"} yields VICE with
        // the default primary text.
        return SaveButtonRowItem().apply {
            this.primaryText = primary ?: this.primaryText
            this.colorCategory = cat ?: this.colorCategory
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SaveButtonRowItem)"
    }
}
