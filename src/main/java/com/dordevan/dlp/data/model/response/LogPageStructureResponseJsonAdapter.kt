/*
 * Converts between LogPageStructureResponse values and JSON objects whose single required key
 * "data" holds an array of sections, using Moshi. Reading matches each key against the options
 * table, decodes "data" through a list adapter obtained from the Moshi instance, and skips any
 * other key. It fails if "data" is absent or null. Writing always emits exactly that one key.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class LogPageStructureResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LogPageStructureResponse>() {
  /**
   * Key "data" maps to index 0 in selectName results, and any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<SectionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SectionModel::class.java), emptySet(),
      "data")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("LogPageStructureResponse").append(')') }

  public override fun fromJson(reader: JsonReader): LogPageStructureResponse {
    var data: List<SectionModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once rather than leaving data unset, and a repeated key keeps the
        // last value read.
        0 -> data = dataAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LogPageStructureResponse(
        data = data ?: throw missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LogPageStructureResponse?) {
    // Null values are rejected here, and wrapping the adapter with nullSafe() writes JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
