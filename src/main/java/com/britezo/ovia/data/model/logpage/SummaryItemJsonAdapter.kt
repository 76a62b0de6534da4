/*
 * Reads and writes SummaryItem as a JSON object with the keys item_primary_text and colorCategory.
 * fromJson reads the fields first and builds the item afterward. A bit mask records which
 * constructor arguments were present, so any missing one takes its declared default. colorCategory
 * is then assigned as a property, and the value set at construction is kept when the key is
 * absent.
 */
package com.britezo.ovia.data.model.logpage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SummaryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SummaryItem>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("item_primary_text", "colorCategory")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "primaryText",
    )

    private val sectionColorCategoryAdapter: JsonAdapter<SectionColorCategory> =
        moshi.adapter(
            SectionColorCategory::class.java,
            emptySet(),
            "colorCategory",
        )

    /**
     * Set on the first fallback build. If two threads race, each lookup yields an equivalent
     * constructor, so the later write only replaces an equal reference.
     */
    @Volatile
    private var constructorRef: Constructor<SummaryItem>? = null

    /**
     * The capacity of 33 is the exact length: 21 for the prefix, 11 for SummaryItem and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SummaryItem").append(')')
    }

    override fun fromJson(reader: JsonReader): SummaryItem {
        reader.beginObject()
        var primaryText: String? = null
        var colorCategory: SectionColorCategory? = null

        // All bits start set, and bit 0 is cleared once item_primary_text is read. A set bit later
        // means the parameter's default is used.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    primaryText = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "primaryText",
                            "item_primary_text",
                            reader,
                        )
                    mask = mask and 0x00000001.inv()
                }
                1 -> colorCategory =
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
        // 0xfffffffe means only bit 0 was cleared, so every argument arrived and the plain
        // constructor is used. For input without item_primary_text the mask stays -1 and the next
        // branch runs.
        val result = if (mask == 0xfffffffe.toInt()) {
            SummaryItem(
                primaryText = primaryText as String,
            )
        } else {
            // Kotlin's default-arguments constructor takes the values, the mask and a marker. It
            // uses the declared default for primaryText when bit 0 is set, so the null passed here
            // is replaced.
            val localConstructor: Constructor<SummaryItem> =
                this.constructorRef ?: SummaryItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                primaryText,
                mask,
                null,
            )
        }

        result.colorCategory = colorCategory ?: result.colorCategory

        return result
    }

    override fun toJson(writer: JsonWriter, value: SummaryItem?) {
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
