/*
 * Reads and writes GoalProgress as a JSON object with the keys goal_id and progress. fromJson
 * records in a bit mask which keys appeared. When both appeared it calls the plain constructor.
 * Otherwise it calls the Kotlin default-argument constructor through reflection, so the -1
 * defaults fill the missing values. That reflective constructor is looked up once and then cached
 * in a field.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

public class GoalProgressJsonAdapter(moshi: Moshi) : JsonAdapter<GoalProgress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("goal_id", "progress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
      emptySet(), "goalId")

  @Volatile
  private var constructor: Constructor<GoalProgress>? = null

  override fun fromJson(reader: JsonReader): GoalProgress {
    // The 0 is a placeholder for an absent key, and the mask makes the constructor ignore it.
    var goalId: Int? = 0
    var progress: Int? = 0
    // A set bit marks a property that was absent and takes its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          goalId = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("goalId", "goal_id",
              reader)
          // Clears bit 0, which marks goal_id as present.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          progress = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("progress",
              "progress", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both clear, so both keys appeared. For example, JSON with
    // only progress clears bit 1 and leaves the mask at -3. The else branch then runs and goalId
    // takes its default, -1.
    return if (mask0 == 0xfffffffc.toInt()) {
      GoalProgress(
          goalId = goalId as kotlin.Int,
          progress = progress as kotlin.Int
      )
    } else {
      // Two threads may both do the lookup. The @Volatile field publishes whichever result is
      // stored, and the two results are equivalent.
      val localConstructor: Constructor<GoalProgress> = this.constructor ?:
          GoalProgress::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
          kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
          kotlin.jvm.internal.DefaultConstructorMarker::class.java).also { this.constructor = it }
      // Passes the two values, then the mask, then null for the marker parameter.
      localConstructor.newInstance(goalId, progress, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GoalProgress?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("goal_id")
    this.intAdapter.toJson(writer, value_.goalId)
    writer.name("progress")
    this.intAdapter.toJson(writer, value_.progress)
    writer.endObject()
  }

  public override fun toString(): String =
    buildString(34) {
      append("GeneratedJsonAdapter(").append("GoalProgress").append(')')
    }
}
