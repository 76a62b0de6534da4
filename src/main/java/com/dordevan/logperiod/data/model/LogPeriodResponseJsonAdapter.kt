/*
 * Reads and writes LogPeriodResponse as a JSON object for Moshi. fromJson takes the keys in any
 * order, parses each value with the int or list adapter, and builds the object only once the whole
 * JSON object has been consumed. toJson writes both keys in fixed order through the same adapters.
 */
package com.dordevan.logperiod.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LogPeriodResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LogPeriodResponse>() {
  /**
   * selectName returns 0 for "property", 1 for "data" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "property")

  private val listOfPeriodEntryAdapter: JsonAdapter<List<PeriodEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PeriodEntry::class.java), emptySet(), "data")

  public override fun fromJson(reader: JsonReader): LogPeriodResponse {
    var property: Int? = null
    var data: List<PeriodEntry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while a repeated key just overwrites the earlier
        // value.
        0 -> property = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_", "property", reader)
        1 -> data = listOfPeriodEntryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader positioned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its variable null, so construction throws missingProperty
    // instead of using a default.
    return LogPeriodResponse(
        property = property ?: throw Util.missingProperty("property_", "property", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: LogPeriodResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    intAdapter.toJson(writer, value_.property)
    writer.name("data")
    listOfPeriodEntryAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length: 21 for the prefix, 17 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LogPeriodResponse").append(')')
  }
}
