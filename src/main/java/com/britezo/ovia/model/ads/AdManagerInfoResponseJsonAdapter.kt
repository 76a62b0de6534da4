/*
 * Converts AdManagerInfoResponse to and from a JSON object with the keys property and data. The
 * data value is passed to whatever adapter Moshi supplies for AdManagerInfo. Both keys are
 * required: an explicit null fails inside the read loop, and a missing key fails after the object
 * ends.
 */
package com.britezo.ovia.model.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AdManagerInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdManagerInfoResponse>() {
  /**
   * selectName returns 0 or 1 according to this order, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "property")

  private val adManagerInfoAdapter: JsonAdapter<AdManagerInfo> =
      moshi.adapter(AdManagerInfo::class.java, emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(" + "AdManagerInfoResponse" + ')'

  override fun fromJson(reader: JsonReader): AdManagerInfoResponse {
    var property: Int? = null
    var data: AdManagerInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> property = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("property_", "property", reader)

        1 -> data = adManagerInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
                      reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, both name and value, so extra fields in the response are
          // tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdManagerInfoResponse(
        property = property ?: throw Util.missingProperty("property_", "property", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value: AdManagerInfoResponse?
  ) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes property before data, in the same order as the options list.
    writer.beginObject()
    writer.name("property")
    intAdapter.toJson(writer, value.property)
    writer.name("data")
    adManagerInfoAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
