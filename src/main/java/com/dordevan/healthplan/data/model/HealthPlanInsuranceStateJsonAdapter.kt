/*
 * Reads and writes HealthPlanInsuranceState as a JSON object holding one string under "value",
 * passing it to Moshi's String adapter. Any other key is skipped along with its value, and
 * decoding fails with a Moshi exception when "value" is absent or explicitly null.
 */
package com.dordevan.healthplan.data.model

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
class HealthPlanInsuranceStateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthPlanInsuranceState>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): HealthPlanInsuranceState {
    var value__: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping the name alone would leave its value unread, so both are skipped before the
          // next hasNext check.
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
    // If value__ is still null here, the key never appeared, as in {"other":"x"}, and
    // missingProperty is thrown.
    return HealthPlanInsuranceState(
        value = value__ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HealthPlanInsuranceState?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(46)
      .append("GeneratedJsonAdapter(").append("HealthPlanInsuranceState").append(')')
      .toString()
}
