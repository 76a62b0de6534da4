/*
 * Reads and writes Country as a JSON object whose string fields name and code are both required.
 * fromJson scans keys in any order and skips unknown ones. It checks for absent fields only after
 * the object closes. toJson writes name first, then code.
 */
package com.britezo.ovia.model

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CountryJsonAdapter(moshi: Moshi) : JsonAdapter<Country>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun fromJson(reader: JsonReader): Country {
        // Null here means the key has not been seen yet; if a key repeats, the last value wins.
        var name: String? = null
        var code: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null fails at once with unexpectedNull, which
                // is a different error from missingProperty for a key that is absent.
                0 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name",
                        "name", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code",
                        "code", reader)
            }
        }
        reader.endObject()
        // For example, {"name": "Canada"} reaches this point with code still null, so construction
        // stops with missingProperty for code.
        return Country(
            name = name ?: throw missingProperty("name", "name", reader),
            code = code ?: throw missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Country?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is only an initial size hint for the builder; the returned text is
        // GeneratedJsonAdapter(Country).
        return (29).let { capacity ->
            StringBuilder(capacity).apply {
                append("GeneratedJsonAdapter(").append("Country").append(')')
            }.toString()
        }
    }
}
