/*
 * Reads and writes Error objects in the form Moshi's code generator produces. Field names are
 * matched by index through a prebuilt Options table, and each value is decoded by an adapter taken
 * from the supplied Moshi. code is required, while message may be absent or null.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Error>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Error").append(')')
    }

    override fun fromJson(reader: JsonReader): Error {
        var code: Int? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the name's index in options, or -1 for an unknown name, which is
            // skipped with its value so extra fields don't fail the parse.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null code throws at once, whereas a missing code throws only
                    // after the whole object has been read, in the return below.
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                }

                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Error(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: Error?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        // message is always written, as JSON null when absent, so the output carries both keys.
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
