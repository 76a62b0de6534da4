/*
 * Serializes an Updatable by taking its JSON string and re-emitting it token by token through the
 * Moshi writer, so it lands as nested JSON rather than a quoted string. The string is tried as an
 * org.json object, then as an array, then as a bare value parsed by Moshi. writeValue maps each
 * element to a writer call and recurses into maps, lists and org.json containers; decoding is
 * unsupported.
 */
package com.britezo.ovia.data.network.update

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.britezo.ovia.domain.network.update.Updatable
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UpdatableAdapter : JsonAdapter<Updatable>() {

    /**
     * Used only for the Any adapter in the last fallback of toJson.
     */
    private val moshi = Moshi
        .Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private fun writeJsonArray(writer: JsonWriter, jsonArray: JSONArray) {
        writer.beginArray()
        for (i in 0 until jsonArray.length()) {
            writeValue(writer, jsonArray.get(i))
        }
        writer.endArray()
    }

    private fun writeJsonObject(writer: JsonWriter, jsonObject: JSONObject) {
        writer.beginObject()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            writer.name(key)
            writeValue(writer, jsonObject.get(key))
        }
        writer.endObject()
    }

    private fun writeList(writer: JsonWriter, list: List<*>) {
        writer.beginArray()
        for (item in list) {
            writeValue(writer, item)
        }
        writer.endArray()
    }

    private fun writeMap(writer: JsonWriter, map: Map<*, *>) {
        writer.beginObject()
        for ((key, value) in map) {
            // Keys are turned into strings, so a null key is written as "null".
            writer.name(key.toString())
            writeValue(writer, value)
        }
        writer.endObject()
    }

    private fun writeValue(writer: JsonWriter, value: Any?) {
        // Any other type, such as a Short or BigDecimal, reaches the final branch and throws.
        when (value) {
            null -> writer.nullValue()
            // org.json marks JSON null with the JSONObject.NULL sentinel rather than Kotlin null,
            // so it needs its own branch.
            JSONObject.NULL -> writer.nullValue()
            is String -> writer.value(value)
            is Boolean -> writer.value(value)
            is Int -> writer.value(value)
            is Double -> writer.value(value)
            is Float -> writer.value(value)
            is Long -> writer.value(value)
            is Char -> writer.value(value.toString())
            is Map<*, *> -> writeMap(writer, value)
            is List<*> -> writeList(writer, value)
            is JSONObject -> writeJsonObject(writer, value)
            is JSONArray -> writeJsonArray(writer, value)

            else -> throw IllegalArgumentException(
                "Unsupported value type: ${value::class}"
            )
        }
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Updatable {
        throw UnsupportedOperationException("Not implemented")
    }

    @ToJson
    @Suppress("MaxLineLength")
    override fun toJson(writer: JsonWriter, value: Updatable?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        val json = value.toJson()
        // Each attempt parses fully before writing, so a JSONException leaves the writer untouched
        // and the next form is tried; "[1,2]" fails here and is written as an array below.
        try {
            val jsonObject = JSONObject(json)
            writeJsonObject(writer, jsonObject)
            return
        } catch (_: JSONException) {
        }
        try {
            val jsonArray = JSONArray(json)
            writeJsonArray(writer, jsonArray)
            return
        } catch (_: JSONException) {
        }
        // Bare values land here: "42" reaches writeValue as the Double 42.0, and "null" becomes a
        // JSON null.
        try {
            writeValue(writer, moshi.adapter(Any::class.java).fromJson(json))
        } catch (e: JsonDataException) {
            throw IllegalArgumentException("Invalid JSON string", e)
        }
    }
}
