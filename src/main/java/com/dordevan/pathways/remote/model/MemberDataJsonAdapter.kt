/*
 * Reads and writes MemberData as a JSON object with the keys progress, groups and error. progress
 * and groups are required and may not be null. error may be absent or null, and in both cases it
 * stays null. Unknown keys are skipped, and toJson writes the three keys in a fixed order.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class MemberDataJsonAdapter(moshi: Moshi) : JsonAdapter<MemberData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("progress", "groups", "error")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "progress")

  private val groupsAdapter: JsonAdapter<List<Group>> =
      moshi.adapter<List<Group>>(Types.newParameterizedType(List::class.java,
      Group::class.java), emptySet(), "groups")

  /**
   * Declared nullable, so unlike the other fields a JSON null for error is kept rather than
   * rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "error")

  override fun fromJson(reader: JsonReader): MemberData {
    var progress: Int? = null
    var groups: List<Group>? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit null throws here, and an absent key is checked after the loop.
          progress = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("progress",
              "progress", reader)
        }
        1 -> {
          groups = this.groupsAdapter.fromJson(reader) ?: throw unexpectedNull("groups", "groups",
              reader)
        }
        2 -> {
          // No null check is made, so a JSON null leaves error null, and hasError reports no
          // error.
          error = this.stringAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only progress and groups can raise missingProperty, while error passes through as read.
    return MemberData(
        progress = progress ?: throw missingProperty("progress", "progress", reader),
        groups = groups ?: throw missingProperty("groups", "groups", reader),
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value_: MemberData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("progress")
    this.intAdapter.toJson(writer, value_.progress)
    writer.name("groups")
    this.groupsAdapter.toJson(writer, value_.groups)
    writer.name("error")
    this.stringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }

  public override fun toString(): String =
    buildString(32) {
      append("GeneratedJsonAdapter(").append("MemberData").append(')')
    }
}
