/*
 * Reads and writes LogPageDataResponse, whose only property is the DataPoint list under the key
 * "1144". fromJson tracks with a one-bit mask whether that key appeared. If it did, the primary
 * constructor is called directly; otherwise the synthetic defaults constructor is called so data
 * takes its declared default. Each list element is read through the DataPoint adapter that the
 * given Moshi instance supplies.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated adapter for [LogPageDataResponse]
 */
@Suppress("unused")
class LogPageDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LogPageDataResponse>() {

    /**
     * Filled lazily the first time an object lacks the key, then reused.
     */
    @Volatile
    private var constructorCache: Constructor<LogPageDataResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("1144")

    /**
     * A parameterized List<DataPoint> type makes Moshi build a list adapter whose elements are
     * read as DataPoint rather than as plain maps.
     */
    private val listAdapter: JsonAdapter<List<DataPoint>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DataPoint::class.java),
            emptySet(),
            "data"
        )

    override fun fromJson(reader: JsonReader): LogPageDataResponse {
        var data: List<DataPoint>? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    data = listAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so the key was read, even when its value was null.
        if (mask0 == -2) {
            return LogPageDataResponse(data)
        } else {
            val localConstructorCache: Constructor<LogPageDataResponse> = this.constructorCache
                ?: LogPageDataResponse::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorCache = it }
            // The arguments are the list, the mask with bit 0 still set so data is defaulted, and
            // null for the marker.
            val result: LogPageDataResponse = localConstructorCache.newInstance(
                data, mask0, null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: LogPageDataResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Uses the same numeric-string key the reader matches.
        writer.name("1144")
        listAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LogPageDataResponse").append(')')
    }
}
