/*
 * Converts ComplianceData to and from a JSON object with the keys terms, hipaa_opt_in and
 * enterprise_data_sharing_type. Every field is optional: fromJson leaves absent or JSON-null keys
 * as null and never throws for missing data, while unknown keys are skipped. toJson always writes
 * all three names in the same order.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ComplianceDataJsonAdapter(moshi: Moshi) : JsonAdapter<ComplianceData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("terms", "hipaa_opt_in",
      "enterprise_data_sharing_type")

  /**
   * Asking for the boxed Boolean type makes Moshi return a null-tolerant adapter, so a JSON null
   * yields null instead of an error; this one instance serves both boolean fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "terms")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "sharingType")

  override fun fromJson(reader: JsonReader): ComplianceData {
    var terms: Boolean? = null
    var hipaaOptIn: Boolean? = null
    var sharingType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> terms = booleanAdapter.fromJson(reader)
        1 -> hipaaOptIn = booleanAdapter.fromJson(reader)
        2 -> sharingType = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any field that was never seen stays null, so an empty object {} produces a ComplianceData
    // with all three fields null.
    return ComplianceData(
        terms = terms,
        hipaaOptIn = hipaaOptIn,
        sharingType = sharingType
    )
  }

  override fun toJson(writer: JsonWriter, value_: ComplianceData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("terms")
    booleanAdapter.toJson(writer, value_.terms)
    writer.name("hipaa_opt_in")
    booleanAdapter.toJson(writer, value_.hipaaOptIn)
    writer.name("enterprise_data_sharing_type")
    intAdapter.toJson(writer, value_.sharingType)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("ComplianceData").append(')')
  }
}
