/*
 * Converts a CommunityPhrases object to and from a JSON object with two keys, "1" and "2", each
 * holding an array of strings. fromJson walks the object's entries and hands each matching array
 * to the shared list adapter. It builds the result only after endObject has consumed the closing
 * brace. toJson writes both keys in a fixed order. Both lists are required: a JSON null or a
 * missing key throws.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CommunityPhrasesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommunityPhrases>() {
    /**
     * The position in this table is what selectName returns: "1" gives 0, "2" gives 1, and any
     * other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf<String>("1", "2"))

    /**
     * A single adapter serves both properties, since both are lists of strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(MutableList::class.java, String::class.java),
            setOf(), "covidKeywords")

    public override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("CommunityPhrases").append(')')
        }

    public override fun fromJson(reader: JsonReader): CommunityPhrases {
        var covidKeywords: List<String>? = null
        var suicideSelfHarmKeywords: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value, so extra fields in
                    // the payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    covidKeywords = listOfStringAdapter.fromJson(reader)
                    // An explicit JSON null under a known key fails here at once. This is a
                    // separate error from an absent key, which only fails when the object is
                    // built.
                    if (covidKeywords == null) {
                        throw Util.unexpectedNull("covidKeywords", "1", reader)
                    }
                }
                1 -> {
                    suicideSelfHarmKeywords = listOfStringAdapter.fromJson(reader)
                    if (suicideSelfHarmKeywords == null) {
                        throw Util.unexpectedNull("suicideSelfHarmKeywords", "2", reader)
                    }
                }
                else -> 	{
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later list wins because the local is simply reassigned.
        return CommunityPhrases(
            covidKeywords = covidKeywords ?: throw Util.missingProperty("covidKeywords", "1", reader),
            suicideSelfHarmKeywords = suicideSelfHarmKeywords ?: throw Util.missingProperty("suicideSelfHarmKeywords", "2", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: CommunityPhrases?): Unit {
        if (value == null) {
            // Null is rejected instead of being written as JSON null; a caller that needs nulls
            // wraps the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1")
        listOfStringAdapter.toJson(writer, value.covidKeywords)
        writer.name("2")
        listOfStringAdapter.toJson(writer, value.suicideSelfHarmKeywords)
        writer.endObject()
    }
}
