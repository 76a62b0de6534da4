/*
 * Turns a JSON object with the names "229", "232" and "211" into an InviterChild and back, storing
 * them as childName, childImage and childId. All three values go through one shared String
 * adapter, and all three are required. A JSON null fails at once while reading, and a name that
 * never appears fails after the object is closed.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class InviterChildJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InviterChild>() {
  /**
   * The order here sets the selectName results 0, 1 and 2 that fromJson handles, so reordering
   * these names means reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("229", "232", "211")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "childName")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("InviterChild").append(')') }

  public override fun fromJson(reader: JsonReader): InviterChild {
    var childName: String? = null
    var childImage: String? = null
    var childId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name repeats, the later value overwrites the earlier one; names not in options return
      // -1 and are skipped together with their values.
      when (reader.selectName(options)) {
        0 -> childName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("childName",
            "229", reader)
        1 -> childImage = stringAdapter.fromJson(reader) ?: throw unexpectedNull("childImage",
            "232", reader)
        2 -> childId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("childId", "211",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any variable still null here was never seen in the object, because a JSON null read above
    // has already thrown.
    return InviterChild(
        childName = childName ?: throw missingProperty("childName", "229", reader),
        childImage = childImage ?: throw missingProperty("childImage", "232", reader),
        childId = childId ?: throw missingProperty("childId", "211", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: InviterChild?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The names are written in this fixed order whatever order they had in the input.
    writer.beginObject()
    writer.name("229")
    stringAdapter.toJson(writer, value_.childName)
    writer.name("232")
    stringAdapter.toJson(writer, value_.childImage)
    writer.name("211")
    stringAdapter.toJson(writer, value_.childId)
    writer.endObject()
  }
}
