/*
 * Reads and writes one PeriodEntry as a JSON object with a string datetime and an int value.
 * fromJson collects both fields in any key order and skips unrecognised keys. It rejects nulls and
 * absent keys. toJson always emits datetime before value.
 */
package com.dordevan.logperiod.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PeriodEntryJsonAdapter(moshi: Moshi) : JsonAdapter<PeriodEntry>() {
  /**
   * Index 0 selects datetime and index 1 selects value in the loop below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("datetime", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "datetime")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

  public override fun fromJson(reader: JsonReader): PeriodEntry {
    var datetime: String? = null
    var value: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The datetime text is stored as received, and no date parsing happens here.
        0 -> datetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("datetime",
            "datetime", reader)
        1 -> value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without this skip the unread value would be taken as the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields throw rather than default; for example, {"value":3} fails on datetime.
    return PeriodEntry(
        datetime = datetime ?: throw Util.missingProperty("datetime", "datetime", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PeriodEntry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("datetime")
    stringAdapter.toJson(writer, value_.datetime)
    writer.name("value")
    intAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * 33 is the exact length: 21 for the prefix, 11 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PeriodEntry").append(')') }
}
