/*
 * Serializes a SecureUpdatable by parsing its char buffer back into a map with a plain Moshi
 * adapter, copying each entry to the writer, then scrambling the source. A body that is not a JSON
 * object is written as null, and decoding is unsupported.
 */
package com.britezo.ovia.data.network.update

import com.britezo.ovia.domain.network.update.SecureUpdatable
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import kotlin.math.floor
import streams.toSource

class SecureUpdatableAdapter : JsonAdapter<SecureUpdatable>() {
    @FromJson
    override fun fromJson(reader: JsonReader): SecureUpdatable {
        throw UnsupportedOperationException("Not implemented")
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: SecureUpdatable?) {
        if (value == null) {
            writer.nullValue()
            return
        }

        try {
            val reader = value.toCharArrayReader()

            // Parsing into Any turns every JSON number into a Double.
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(Any::class.java)

            val map = adapter.fromJson(reader.toSource()) as? Map<*, *>
            if (map == null) {
                writer.nullValue()
                return
            }

            writer.beginObject()
            for ((key, rawValue) in map) {
                // Special case: selected_experience should be serialized as an Int, not a double
                if (key == "selected_experience") {
                    // Example: 12 comes back as 12.0, equals its floor, and is written as 12; a
                    // fractional or non-numeric value drops the key.
                    if (rawValue is Number && rawValue.toDouble() == floor(rawValue.toDouble())) {
                        writer.name(key as String).value(rawValue.toInt())
                    }
                    continue
                }

                writer.name(key as String)
                adapter.toJson(writer, rawValue)
            }
            writer.endObject()
        } finally {
            // Runs in finally, so the data is scrambled even if parsing or writing throws, and on
            // the null-map path as well.
            value.randomizeData()
        }
    }
}
