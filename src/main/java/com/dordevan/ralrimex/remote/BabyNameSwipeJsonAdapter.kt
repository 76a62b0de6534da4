/*
 * Converts BabyNameSwipe to and from a JSON object with the keys name_id and vote. fromJson
 * matches each key against a fixed options table and reads its value with an int or string adapter
 * taken from the Moshi instance. It builds the object only after the closing brace. toJson writes
 * both keys in a fixed order. Both fields are required and non-null, so a JSON null or an absent
 * key throws instead of producing a default.
 */
package com.dordevan.ralrimex.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class BabyNameSwipeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BabyNameSwipe>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name_id", "vote")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "nameId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "vote")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BabyNameSwipe").append(')')
  }

  public override fun fromJson(reader: JsonReader): BabyNameSwipe {
    var nameId: Int? = null
    var vote: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 for name_id, 1 for vote), or -1 for any
      // other key.
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last one wins.
        0 -> nameId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameId",
            "name_id", reader)
        1 -> vote = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vote", "vote",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BabyNameSwipe(
        nameId = nameId ?: throw Util.missingProperty("nameId", "name_id", reader),
        vote = vote ?: throw Util.missingProperty("vote", "vote", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BabyNameSwipe?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name_id")
    intAdapter.toJson(writer, value_.nameId)
    writer.name("vote")
    stringAdapter.toJson(writer, value_.vote)
    writer.endObject()
  }
}
