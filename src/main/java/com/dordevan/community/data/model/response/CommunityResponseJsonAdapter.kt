/*
 * Reads and writes CommunityResponse as a JSON object with "property" and "data" keys. Keys may
 * come in any order, unknown keys are skipped, and both known keys must be present and non-null or
 * fromJson throws. restError is never read or written, so a parsed result always has hasRestError
 * false.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.Community
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CommunityResponseJsonAdapter (
    moshi: Moshi
) : JsonAdapter<CommunityResponse>() {
    /**
     * The index returned by selectName follows this order: 0 is property, 1 is data, and -1 is
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "property")

    private val listOfCommunityAdapter: JsonAdapter<List<Community>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Community::class.java), emptySet(), "data")

 override fun fromJson(reader: JsonReader): CommunityResponse {
    var property: Int? = null
    var data: List<Community>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails at once, because the Int field cannot hold it.
        0 -> property = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_", "property", reader)
        1 -> data = listOfCommunityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both constructor fields are required, so each absent key throws a missing-property error
    // here.
    return CommunityResponse(
        property = property ?: throw Util.missingProperty("property_", "property", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * Only property and data are emitted; passing null throws unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CommunityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    intAdapter.toJson(writer, value_.property)
    writer.name("data")
    listOfCommunityAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 39 = 21 characters of prefix + 17 for "CommunityResponse" + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CommunityResponse").append(')')
  }
}
