/*
 * Parses the envelope {"error": {...}} and hands the inner object to whatever adapter the given
 * Moshi supplies for Error. Unknown keys are skipped, and a null or missing error throws, so every
 * returned instance holds an Error. Writing emits exactly the one error key.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ErrorResponseBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorResponseBody>() {
    /**
     * Index 0 here is the "error" name, and the when branch in fromJson relies on that position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java, emptySet(), "error")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ErrorResponseBody").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorResponseBody {
        var error: Error? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
                        reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorResponseBody(
            error = error ?: throw Util.missingProperty("error", "error", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ErrorResponseBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
