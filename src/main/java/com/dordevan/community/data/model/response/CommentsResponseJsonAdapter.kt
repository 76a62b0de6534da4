/*
 * Converts between a JSON object with "property" and "data" keys and a CommentsResponse. fromJson
 * accepts the keys in any order, skips unknown keys, and requires both keys to be present and
 * non-null. restError is never read or written, so parsed objects always report hasRestError as
 * false.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.CommentDetails
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CommentsResponseJsonAdapter (
    moshi: Moshi
) : JsonAdapter<CommentsResponse>() {
    /**
     * selectName maps "property" to index 0 and "data" to 1, and any other key to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "property")

    private val listOfCommentDetailsAdapter: JsonAdapter<List<CommentDetails>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CommentDetails::class.java), emptySet(),
          "data")

 override fun fromJson(reader: JsonReader): CommentsResponse {
    var property: Int? = null
    var data: List<CommentDetails>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws as soon as it is read, while an absent key is caught only after the
        // object closes.
        0 -> property = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_",
            "property", reader)
        1 -> data = listOfCommentDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          // skipName and skipValue together drop an unknown key's whole value, including any
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither field has a default, so a missing key throws here instead of building a partial
    // object.
    return CommentsResponse(
        property = property ?: throw Util.missingProperty("property_", "property", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * Writes property and then data, and nothing else; a null value throws unless the adapter is
   * wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CommentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    intAdapter.toJson(writer, value_.property)
    writer.name("data")
    listOfCommentDetailsAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the result: 21 characters for the prefix, 16 for the class name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CommentsResponse").append(')')
  }
}
