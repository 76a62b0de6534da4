/*
 * Reads and writes FundModel as a JSON object with the keys title, is_enrolled, total and used.
 * fromJson collects each field into a nullable local and then requires title and is_enrolled,
 * while total and used may stay null. toJson always writes all four keys in a fixed order.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FundModelJsonAdapter(moshi: Moshi) : JsonAdapter<FundModel>() {
  /**
   * selectName returns indexes 0 to 3 in this key order, so the order must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_enrolled", "total",
      "used")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isEnrolled")

  /**
   * A single nullable float adapter is shared by total and used.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "total")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FundModel").append(')') }

  public override fun fromJson(reader: JsonReader): FundModel {
    var title: String? = null
    var isEnrolled: Boolean? = null
    var total: Float? = null
    var used: Float? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for title throws here, while a missing title key throws
        // missingProperty after the loop.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)

        1 -> isEnrolled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnrolled",
            "is_enrolled", reader)

        // A JSON null leaves total null, the same result as when the key is absent.
        2 -> total = floatAdapter.fromJson(reader)
        3 -> used = floatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FundModel(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        isEnrolled = isEnrolled ?: throw Util.missingProperty("isEnrolled", "is_enrolled", reader),
        total = total,
        used = used
    )
  }

  public override fun toJson(writer: JsonWriter, value: FundModel?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("is_enrolled")
    booleanAdapter.toJson(writer, value.isEnrolled)
    writer.name("total")
    floatAdapter.toJson(writer, value.total)
    writer.name("used")
    floatAdapter.toJson(writer, value.used)
    writer.endObject()
  }
}
