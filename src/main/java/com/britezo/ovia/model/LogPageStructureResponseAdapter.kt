/*
 * Reads a JSON object into LogPageStructureResponse by hand. It walks the top-level keys one by
 * one, reads "property" as an int, skips any other key, and hands each element of the "data" array
 * to a reflection-based Moshi adapter for Section.
 */
package com.britezo.ovia.model

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.britezo.ovia.data.model.logpage.Section
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

class LogPageStructureResponseAdapter : JsonAdapter<LogPageStructureResponse>() {
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @ToJson
    override fun toJson(writer: JsonWriter, value: LogPageStructureResponse?) {
        throw UnsupportedOperationException("Not implemented")
    }

    @FromJson
    override fun fromJson(reader: JsonReader): LogPageStructureResponse {
        val data = mutableListOf<Section>()
        // Stays 0 when the object has no "property" key; an absent or empty "data" array gives an
        // empty list.
        var property = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "property" -> property = reader.nextInt()
                "data" -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // A JSON null element yields null here and is left out of the list, so
                        // data may hold fewer items than the array.
                        moshi.adapter(Section::class.java).fromJson(reader)?.let {
                            data.add(it)
                        }
                    }
                    reader.endArray()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        return LogPageStructureResponse(
            property = property,
            data = data
        )
    }
}
