/*
 * Reads and writes a Group as a JSON object with the keys title and goals. fromJson collects both
 * keys into nullable locals and skips unknown keys. Once the object is closed it requires both.
 * The goal list is decoded element by element through the List<Goal> adapter obtained from Moshi.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class GroupJsonAdapter(moshi: Moshi) : JsonAdapter<Group>() {
  /**
   * This order fixes the indices 0 and 1 matched below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "goals")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val goalsAdapter: JsonAdapter<List<Goal>> = moshi.adapter<List<Goal>>(Types.newParameterizedType(List::class.java,
      Goal::class.java), emptySet(), "goals")

  override fun fromJson(reader: JsonReader): Group {
    var title: String? = null
    var goals: List<Goal>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          title = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
              reader)
        }
        1 -> {
          // A null list is rejected, but an empty array is accepted and yields a group with no
          // goals.
          goals = this.goalsAdapter.fromJson(reader) ?: throw unexpectedNull("goals", "goals",
              reader)
        }
        -1 -> {
          // For an unknown key, the name and value are skipped so the loop resumes at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // missingProperty fires for any key that never appeared.
    return Group(
        title = title ?: throw missingProperty("title", "title", reader),
        goals = goals ?: throw missingProperty("goals", "goals", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Group?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    this.stringAdapter.toJson(writer, value_.title)
    writer.name("goals")
    this.goalsAdapter.toJson(writer, value_.goals)
    writer.endObject()
  }

  public override fun toString(): String =
    buildString(27) {
      append("GeneratedJsonAdapter(").append("Group").append(')')
    }
}
