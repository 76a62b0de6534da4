/*
 * Reads and writes AdManagerInfoResponse as a JSON object with the keys "property" and "data"
 * through Moshi. The constructor fetches an Int adapter and an AdManagerInfo adapter from the
 * given Moshi once, and both conversion methods reuse them. fromJson scans the object's names,
 * hands each known value to its adapter, and builds the response only after the object closes.
 * toJson writes the same two keys in a fixed order.
 */
package com.dordevan.adloader.data

import com.britezo.ovia.model.ads.AdManagerInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdManagerInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdManagerInfoResponse>() {
    /**
     * Name order matters: selectName returns 0 for "property" and 1 for "data", and the when
     * branches below rely on those numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "property"
    )

    private val adManagerInfoAdapter: JsonAdapter<AdManagerInfo> =
        moshi.adapter(AdManagerInfo::class.java,
            emptySet(), "data")

    @Suppress("DEPRECATION")
    final override fun fromJson(reader: JsonReader): AdManagerInfoResponse {
        var property: Int? = null
        var data: AdManagerInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> property = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_",
                    "property", reader)
                1 -> data = adManagerInfoAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, so a missing field throws here,
        // while an explicit JSON null already threw inside the loop.
        return AdManagerInfoResponse(
            property = property ?: throw Util.missingProperty("property_", "property",
                reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdManagerInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("property")
        intAdapter.toJson(writer, value.property)
        writer.name("data")
        adManagerInfoAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdManagerInfoResponse").append(')')
    }
}
