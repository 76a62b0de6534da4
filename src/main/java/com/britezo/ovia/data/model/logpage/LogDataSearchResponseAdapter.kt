/*
 * Reads a search response whose results sit under the key "1143". That key holds an object mapping
 * numeric ids to arrays of result objects, and every array is flattened into one list of
 * LogDataSearchResult; writing is not supported.
 */
package com.britezo.ovia.data.model.logpage

import com.britezo.ovia.data.model.logpage.search.LogDataSearchResponse
import com.britezo.ovia.data.model.logpage.search.LogDataSearchResult
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class LogDataSearchResponseAdapter : JsonAdapter<LogDataSearchResponse>() {

    private val options = JsonReader.Options.of("1143")

    @FromJson
    override fun fromJson(reader: JsonReader): LogDataSearchResponse? {
        val list = ArrayList<LogDataSearchResult>()
        reader.beginObject()
        var id = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Object keyed by a numeric id, each value an array of search results
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // Each key overwrites id, so when several ids are present the response
                        // carries the last one read along with the results from all of them; a
                        // non-numeric key makes toInt throw NumberFormatException.
                        id = reader.nextName().toInt()
                        reader.beginArray()
                        while (reader.hasNext()) {
                            reader.beginObject()
                            // Fields missing from a result object keep these defaults: -1 for both
                            // numbers and an empty name; other keys are skipped.
                            var data2 = -1
                            var name = ""
                            var value = -1
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "data_pid2" -> data2 = reader.nextInt()
                                    "name" -> name = reader.nextString()
                                    "data_value" -> value = reader.nextInt()
                                    else -> reader.skipValue()
                                }
                            }
                            list.add(LogDataSearchResult(data2, name, value))
                            reader.endObject()
                        }
                        reader.endArray()
                    }
                    reader.endObject()
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // An empty list yields null even if an id was read, so {"1143":{"7":[]}} gives null, as
        // does a body without that key.
        return if (list.isNotEmpty()) LogDataSearchResponse(id, list) else null
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LogDataSearchResponse?) {
        throw UnsupportedOperationException("Not implemented")
    }
}
