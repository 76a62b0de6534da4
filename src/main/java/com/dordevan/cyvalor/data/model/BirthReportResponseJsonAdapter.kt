/*
 * Reads and writes the single-key JSON wrapper around a BirthReport, handing the value under key
 * "252" to the BirthReport adapter obtained from Moshi. That key is required and its value may not
 * be null, while any other keys are skipped.
 */
package com.dordevan.cyvalor.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BirthReportResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BirthReportResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("252")

  private val dataAdapter: JsonAdapter<BirthReport> = moshi.adapter(BirthReport::class.java, emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): BirthReportResponse {
    var data_: BirthReport? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null under the key fails here with unexpectedNull, and a missing key fails
          // after the loop with missingProperty. If the key repeats, the last value wins.
          data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "252", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    return BirthReportResponse(
      data = data_ ?: throw Util.missingProperty("data_", "252", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BirthReportResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("252")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BirthReportResponse").append(')') }
}
