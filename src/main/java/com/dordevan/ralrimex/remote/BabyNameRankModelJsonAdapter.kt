/*
 * Converts between JSON objects and BabyNameRankModel for Moshi. fromJson reads keys into nullable
 * locals through options, skipping unknown ones, and after the object ends requires all three;
 * toJson writes id, description and value in that order.
 */
package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BabyNameRankModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BabyNameRankModel>() {
  /**
   * Indexes 0 to 2 from selectName match the when branches below; -1 means an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "value")

  /**
   * Capacity 39 matches the built text: 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("BabyNameRankModel").append(')') }

  override fun fromJson(reader: JsonReader): BabyNameRankModel {
    reader.beginObject()
    var id: Int? = null
    var description: String? = null
    var value_: Float? = null
    // A repeated key overwrites the earlier value; a JSON null for any key throws at once.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          description = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("description", "description", reader)
        }
        2 -> {
          value_ = floatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("value__", "value", reader)
        }
      }
    }
    // Since no property has a default, a key missing from the object throws missingProperty
    // instead of falling back to a value.
    reader.endObject()
    // All parameters are required, invoke the constructor directly
    return BabyNameRankModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader))
  }

  /**
   * A null argument is rejected; wrap the adapter with nullSafe() to write nulls.
   */
  override fun toJson(writer: JsonWriter, value_: BabyNameRankModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("value")
    floatAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
