/*
 * Reads and writes a Goal as a JSON object with the keys id, title, slug, progress and tasks.
 * fromJson walks the object once. It stores each known key in a nullable local and skips unknown
 * names. It builds the Goal only after the object closes, so an absent key can be reported. toJson
 * writes all five keys in a fixed order. One Int adapter serves both id and progress, and one
 * String adapter serves both title and slug.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class GoalJsonAdapter(moshi: Moshi) : JsonAdapter<Goal>() {
  /**
   * selectName returns the position of a name in this list, so the when branches 0 to 4 depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "slug",
      "progress", "tasks")

  /**
   * Shared by id and progress.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val tasksAdapter: JsonAdapter<List<Task>> = moshi.adapter<List<Task>>(Types.newParameterizedType(List::class.java,
      Task::class.java), emptySet(), "tasks")

  override fun fromJson(reader: JsonReader): Goal {
    var id: Int? = null
    var title: String? = null
    var slug: String? = null
    var progress: Int? = null
    var tasks: List<Task>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null is rejected here. An absent key is caught after the loop by
          // missingProperty.
          id = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          title = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
              reader)
        }
        2 -> {
          slug = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("slug", "slug",
              reader)
        }
        3 -> {
          progress = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("progress",
              "progress", reader)
        }
        4 -> {
          tasks = this.tasksAdapter.fromJson(reader) ?: throw unexpectedNull("tasks", "tasks",
              reader)
        }
        -1 -> {
          // -1 means the name matched none of the options. Both the name and its value must be
          // consumed, or the reader falls out of step with the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five properties are required, and the first one still null throws.
    return Goal(
        id = id ?: throw missingProperty("id", "id", reader),
        title = title ?: throw missingProperty("title", "title", reader),
        slug = slug ?: throw missingProperty("slug", "slug", reader),
        progress = progress ?: throw missingProperty("progress", "progress", reader),
        tasks = tasks ?: throw missingProperty("tasks", "tasks", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Goal?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.intAdapter.toJson(writer, value_.id)
    writer.name("title")
    this.stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    this.stringAdapter.toJson(writer, value_.slug)
    writer.name("progress")
    this.intAdapter.toJson(writer, value_.progress)
    writer.name("tasks")
    this.tasksAdapter.toJson(writer, value_.tasks)
    writer.endObject()
  }

  public override fun toString(): String =
    buildString(26) {
      append("GeneratedJsonAdapter(").append("Goal").append(')')
    }
}
