/*
 * Converts between JSON and TaskUpdateResponse, reading "progress" and "goal_progress" and letting
 * either fall back to its constructor default when absent. The read loop records which keys
 * appeared by clearing bits in mask0. With both keys present it calls the plain constructor.
 * Otherwise it uses Kotlin's default-arguments constructor, looked up by reflection once, cached
 * in constructorRef and given the mask.
 */
package com.dordevan.pathways.remote.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonSupport
import java.lang.reflect.Constructor

class TaskUpdateResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaskUpdateResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("progress", "goal_progress")

  private val progressAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "progress")

  private val goalProgressAdapter: JsonAdapter<GoalProgress> = moshi.adapter<GoalProgress>(GoalProgress::class.java, emptySet(), "goalProgress")

  @Volatile
  private var constructorRef: Constructor<TaskUpdateResponse>? = null

  override fun fromJson(reader: JsonReader): TaskUpdateResponse {
    var progress: Int = 0
    var goalProgress: GoalProgress? = null
    // Bit 0 stands for progress and bit 1 for goalProgress, and a set bit means "use the default",
    // so starting at -1 marks every parameter as missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          progress =
            progressAdapter.fromJson(reader)
              ?: throw JsonSupport.unexpectedNull("progress", "progress", reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          goalProgress =
            goalProgressAdapter.fromJson(reader)
              ?: throw JsonSupport.unexpectedNull("goalProgress", "goal_progress", reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"progress":5} clears only bit 0, leaving 0xfffffffe, so this test fails and the
    // reflective path builds progress 5 with goalProgress = GoalProgress().
    if (mask0 == 0xfffffffcL.toInt()) {
      // All parameters with defaults are set
      return TaskUpdateResponse(
        progress,
        goalProgress as GoalProgress,
      )
    } else {
      // The parameter list is the two properties, the Int mask and the marker type; concurrent
      // first calls may each look it up, and the last one stored is reused afterwards.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: TaskUpdateResponse::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType,
        GoalProgress::class.java,
        Int::class.javaPrimitiveType,
        JsonSupport.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { this.constructorRef = it }
      // null fills the marker slot; the placeholder values for missing properties (0 or null) are
      // ignored because their mask bits are still set.
      return localConstructor.newInstance(
        progress,
        goalProgress,
        mask0,
        null,
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: TaskUpdateResponse?,
  ) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("progress")
    progressAdapter.toJson(writer, value.progress)
    writer.name("goal_progress")
    goalProgressAdapter.toJson(writer, value.goalProgress)
    writer.endObject()
  }

  /**
   * 40 = 21 prefix characters + 18 for "TaskUpdateResponse" + 1 for the closing parenthesis.
   */
  override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("TaskUpdateResponse").append(')').toString()
}
