/*
 * Reads an integer field that may arrive as a JSON number or as a boolean, converting booleans
 * through booleanToInt, and writes the Int unchanged.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import text.booleanToInt

class IntegerBooleanAdapter : JsonAdapter<Int?>() {

    @FromJson
    override fun fromJson(reader: JsonReader): Int? = try {
        // The fallback relies on the failed nextInt leaving the token in place for nextBoolean; a
        // JSON null fails both, and the second exception propagates.
        reader.nextInt()
    } catch (e: Exception) {
        reader.nextBoolean().booleanToInt()
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Int?) {
        writer.value(value)
    }
}
