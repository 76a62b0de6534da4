/*
 * Reads and writes HealthPlanEmploymentType as a one-key JSON object {"value": int}, passing the
 * number to Moshi's Int adapter. Other keys are skipped, and a missing or null "value" raises a
 * Moshi exception instead of producing an object, so every decoded instance carries a real
 * integer.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class HealthPlanEmploymentTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthPlanEmploymentType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): HealthPlanEmploymentType {
    var value__: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // With one option, selectName yields 0 for "value" and -1 for anything else; a repeated
      // "value" key overwrites the earlier one, so {"value":1,"value":2} decodes to 2.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    return HealthPlanEmploymentType(
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthPlanEmploymentType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(46)
      .append("GeneratedJsonAdapter(").append("HealthPlanEmploymentType").append(')')
      .toString()
}
