/*
 * Converts an arbitrary JSON value into plain Kotlin values and back. Strings and booleans pass
 * through, numbers become Int or Double, and objects become String-keyed maps through a private
 * Moshi instance. Arrays and nulls are skipped and read as null, and any value of an unlisted type
 * is written as JSON null.
 */
package com.britezo.ovia.data.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class AnyAdapter() : JsonAdapter<Any>() {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    @FromJson
    override fun fromJson(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> reader.nextString()
            // Numbers are read as text and narrowed to Int when they fit, otherwise to Double;
            // "42" gives 42, while "2.5" or "3000000000" gives a Double.
            JsonReader.Token.NUMBER -> {
                val src = reader.nextString()
                var value: Any
                try {
                    value = src.toInt()
                } catch (e: NumberFormatException) {
                    value = src.toDouble()
                }
                value
            }
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            JsonReader.Token.BEGIN_OBJECT -> {
                val type = Types.newParameterizedType(
                    MutableMap::class.java,
                    String::class.java,
                    Any::class.java
                )
                // Nested values are read by the private Moshi instance, which does not include
                // this adapter, so the Int narrowing above does not apply inside objects.
                moshi.adapter<Map<String, Any>>(type).fromJson(reader)
            }
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Any?) {
        when (value) {
            is Int -> writer.value(value)
            is Double -> writer.value(value)
            is Boolean -> writer.value(value)
            is String -> writer.value(value)
            is Map<*, *> -> {
                val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, Any::class.java)
                moshi.adapter<Map<String, Any>>(type).toJson(writer, value as Map<String, Any>)
            }
            else -> writer.nullValue()
        }
    }
}
