/*
 * Converts Device objects to and from JSON through Moshi. fromJson reads the object key by key,
 * matching names by index against the options table, and records which string keys appeared so
 * that absent keys keep Device's own defaults. The connected and type keys reject an explicit null
 * but fall back to the Device defaults when missing. toJson writes all eight keys in a fixed
 * order, including null values, and the sub-adapters come from the Moshi instance once, at
 * construction.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {
    /**
     * Key order sets the indexes that selectName returns (title is 0, type is 7), so reordering
     * here means renumbering the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "image", "url", "text", "description", "connected", "request_body", "type")

    /**
     * One adapter serves all six string keys; the "title" argument only labels the property in
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isConnected")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    override fun toString(): String {
        return buildString(28) { append("GeneratedJsonAdapter(").append("Device").append(')') }
    }

    override fun fromJson(reader: JsonReader): Device {
        var title: String? = null
        var image: String? = null
        var url: String? = null
        var text: String? = null
        var description: String? = null
        var isConnected: Boolean? = null
        var requestBody: String? = null
        var type: Int? = null

        // These flags separate a missing key from an explicit null: with "image": null the flag is
        // set and result.image is overwritten with null, while with no image key Device's default
        // stays.
        var set_title = false
        var set_image = false
        var set_url = false
        var set_text = false
        var set_description = false
        var set_requestBody = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options.
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    set_title = true
                }
                1 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    set_image = true
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    set_url = true
                }
                3 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    set_text = true
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    set_description = true
                }
                5 -> {
                    isConnected = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for connected raises a JsonDataException that names
                    // both the property and the JSON key.
                    if (isConnected == null) {
                        throw Util.unexpectedNull("isConnected", "connected", reader)
                    }
                }
                6 -> {
                    requestBody = nullableStringAdapter.fromJson(reader)
                    set_requestBody = true
                }
                7 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Device is built with its no-argument constructor and then filled in, so its properties
        // must stay mutable.
        val result = Device()
        if (set_title) result.title = title
        if (set_image) result.image = image
        if (set_url) result.url = url
        if (set_text) result.text = text
        if (set_description) result.description = description
        // No flag is needed here because a read null already threw, so a null at this point means
        // the key was absent.
        result.isConnected = (isConnected ?: result.isConnected)
        if (set_requestBody) result.requestBody = requestBody
        result.type = (type ?: result.type)
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Device?) {
        // A null Device is rejected; callers must wrap this adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Key names written here match the options table, so output from toJson reads back through
        // fromJson.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("connected")
        booleanAdapter.toJson(writer, value_.isConnected)
        writer.name("request_body")
        nullableStringAdapter.toJson(writer, value_.requestBody)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
