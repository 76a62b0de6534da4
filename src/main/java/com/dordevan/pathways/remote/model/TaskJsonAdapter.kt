/*
 * Converts between JSON objects and Task values with Moshi. The JSON keys "id", "complete" and
 * "content" map to the properties id, isComplete and _content. Reading makes one pass over the
 * object, matching each key by its index in options and handing the value to a per-type adapter
 * built in the constructor. Absent keys are caught only after the object closes. Writing emits all
 * three keys in that fixed order.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonSupport

class TaskJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Task>() {
  /**
   * The indexes here are what selectName returns below: 0 for "id", 1 for "complete", 2 for
   * "content", and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "complete", "content")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

  private val isCompleteAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isComplete")

  private val contentAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "_content")

  override fun fromJson(reader: JsonReader): Task {
    var id: Long? = null
    var isComplete: Boolean? = null
    var _content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id =
          idAdapter.fromJson(reader)
            ?: throw JsonSupport.unexpectedNull("id", "id", reader)
        1 -> isComplete =
          isCompleteAdapter.fromJson(reader)
            ?: throw JsonSupport.unexpectedNull("isComplete", "complete", reader)
        // contentAdapter's type allows null, but an explicit JSON null still throws here, so
        // _content can only be left null by a missing key.
        2 -> _content =
          contentAdapter.fromJson(reader)
            ?: throw JsonSupport.unexpectedNull("_content", "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Keys the loop never saw are still null here and throw missingProperty; a key repeated in the
    // JSON keeps its last value.
    reader.endObject()
    return Task(
      id = id ?: throw JsonSupport.missingProperty("id", "id", reader),
      isComplete = isComplete ?: throw JsonSupport.missingProperty("isComplete", "complete", reader),
      _content = _content ?: throw JsonSupport.missingProperty("_content", "content", reader),
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: Task?,
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("complete")
    isCompleteAdapter.toJson(writer, value_.isComplete)
    writer.name("content")
    contentAdapter.toJson(writer, value_._content)
    writer.endObject()
  }

  /**
   * Capacity 26 is the exact result length: 21 prefix characters, 4 for "Task", 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(26).append("GeneratedJsonAdapter(").append("Task").append(')').toString()
}
