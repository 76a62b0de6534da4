/*
 * Converts LocalNotification to and from a JSON object with five required keys, all matched
 * through one options table. fromJson reads keys in any order into nullable locals and rejects an
 * explicit JSON null as soon as it is read. Once the object closes, it checks that every key
 * appeared before it builds the model. toJson writes the same five keys in a fixed order, mapping
 * the trackingUrl property to the visibility_tracking key, and one string adapter serves all four
 * text fields.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2

class LocalNotificationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<LocalNotification>() {
    /**
     * Index order here is what selectName returns, so 0 is id, 1 text, 2 url, 3 datetime and 4
     * visibility_tracking; a reorder must be mirrored in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "url", "datetime", "visibility_tracking")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String {
        // Capacity 39 is the exact output length: 21 characters for the prefix, 17 for the class
        // name and 1 for the closing parenthesis.
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("LocalNotification").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): LocalNotification {
        // Each local stays null until its key is read, which is how the checks after endObject
        // detect a key that never appeared.
        var id: Int? = null
        var text: String? = null
        var url: String? = null
        var datetime: String? = null
        var trackingUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and both its name and value are skipped so the reader stays
            // on the next key; a repeated known key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    // An explicit JSON null fails here and names both the property and the JSON
                    // key, instead of surfacing later as a missing property.
                    if (id == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("text", "text", reader)
                    }
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("url", "url", reader)
                    }
                }
                3 -> {
                    datetime = stringAdapter.fromJson(reader)
                    if (datetime == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("datetime", "datetime", reader)
                    }
                }
                4 -> {
                    // The property is trackingUrl but the wire key is visibility_tracking, so the
                    // error reports both names.
                    trackingUrl = stringAdapter.fromJson(reader)
                    if (trackingUrl == null) {
                        throw DefaultConstructorMarker2.unexpectedNull("trackingUrl", "visibility_tracking",
                                reader)
                    }
                }
            }
        }
        reader.endObject()
        // No field has a default, so an object such as {"id":1} fails at the first absent key,
        // which is text.
        if (id == null) {
            throw DefaultConstructorMarker2.missingProperty("id", "id", reader)
        }
        if (text == null) {
            throw DefaultConstructorMarker2.missingProperty("text", "text", reader)
        }
        if (url == null) {
            throw DefaultConstructorMarker2.missingProperty("url", "url", reader)
        }
        if (datetime == null) {
            throw DefaultConstructorMarker2.missingProperty("datetime", "datetime", reader)
        }
        if (trackingUrl == null) {
            throw DefaultConstructorMarker2.missingProperty("trackingUrl", "visibility_tracking", reader)
        }
        return LocalNotification(
                id = id,
                text = text,
                url = url,
                datetime = datetime,
                trackingUrl = trackingUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: LocalNotification?) {
        if (value == null) {
            // A null value is refused rather than written as JSON null; callers that need null
            // output wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same wire names that fromJson reads, so the output can be
        // read back by this adapter.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("datetime")
        stringAdapter.toJson(writer, value.datetime)
        writer.name("visibility_tracking")
        stringAdapter.toJson(writer, value.trackingUrl)
        writer.endObject()
    }
}
