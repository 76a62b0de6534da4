/*
 * Converts PregnancyByWeekResponse to and from a JSON object whose only recognised key, 1043,
 * holds a list of Article. Each element is handled by the adapter that Moshi returns for a List of
 * Article.
 */
package com.dordevan.pregnancybyweek.data.model

import com.britezo.ovia.data.model.Article
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PregnancyByWeekResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PregnancyByWeekResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1043")

    private val dataAdapter: JsonAdapter<List<Article>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Article::class.java),
            emptySet(),
            "data")

    /**
     * A capacity of 45 is 21 for the prefix, plus 23 for the class name, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("PregnancyByWeekResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): PregnancyByWeekResponse {
        // Left null if 1043 is absent, and a repeated 1043 key replaces the earlier list.
        var result: List<Article>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // data
                    result = dataAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards any other key together with its full value, so selectName sees the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PregnancyByWeekResponse(
            data = result
        )
    }

    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter, value_: PregnancyByWeekResponse?) {
        // Refuses a null response; nullable values need the nullSafe wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1043")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
