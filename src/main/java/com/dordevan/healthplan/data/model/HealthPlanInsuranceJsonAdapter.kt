/*
 * Reads and writes HealthPlanInsurance as a JSON object with required integer keys "type" and
 * "value". Keys may arrive in any order and unknown ones are skipped, but a missing or null key
 * raises a Moshi exception; toJson writes "type" first, then "value".
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class HealthPlanInsuranceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthPlanInsurance>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

  /**
   * This one Int adapter serves both fields, even though it was requested under the name "type".
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): HealthPlanInsurance {
    var type: Int? = null
    var value__: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"value":3,"extra":true,"type":1} gives index 1, then -1 (skipped), then 0, and
      // ends with type 1 and value 3.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          value__ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    return HealthPlanInsurance(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthPlanInsurance?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(41)
      .append("GeneratedJsonAdapter(").append("HealthPlanInsurance").append(')')
      .toString()
}
