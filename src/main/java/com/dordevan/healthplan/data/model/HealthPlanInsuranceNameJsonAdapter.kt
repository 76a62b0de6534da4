/*
 * Reads and writes HealthPlanInsuranceName as a one-key JSON object {"value": string} through
 * Moshi's String adapter. Extra keys are skipped, the last "value" wins when the key repeats, and
 * a missing or null "value" raises a Moshi exception, so a decoded name is never null.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class HealthPlanInsuranceNameJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthPlanInsuranceName>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): HealthPlanInsuranceName {
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after endObject, so the whole object has been consumed
    // before the check can fail.
    return HealthPlanInsuranceName(
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthPlanInsuranceName?) {
    // Null is rejected rather than written as JSON null; as the message says, callers that need
    // nullable output wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(45)
      .append("GeneratedJsonAdapter(").append("HealthPlanInsuranceName").append(')')
      .toString()
}
