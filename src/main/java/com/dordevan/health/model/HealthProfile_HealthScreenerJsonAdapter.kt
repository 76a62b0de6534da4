/*
 * Reads and writes HealthProfile.HealthScreener as a JSON object with string keys "link" and
 * "completed", and one shared string adapter serves both. Unlike the HealthConditions and
 * HealthPathway adapters, it accepts JSON null for either key and passes it on. fromJson clears a
 * bitmask bit for each key it sees and takes the direct constructor only when both appeared.
 * Otherwise the cached reflective defaults constructor supplies defaults for the missing ones.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HealthProfile_HealthScreenerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthProfile.HealthScreener>() {

  private val options: JsonReader.Options = JsonReader.Options.of("link", "completed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

  @Volatile
  private var constructorCache: Constructor<HealthProfile.HealthScreener>? = null

  public override fun fromJson(reader: JsonReader): HealthProfile.HealthScreener {
    reader.beginObject()

    var link: String? = null
    var completed: String? = null
    var ij2: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here: an explicit null is stored and still counts as present,
          // so it clears bit 0.
          link = stringAdapter.fromJson(reader)
          ij2 = ij2 and 0xfffffffe.toInt()
        }
        1 -> {
          completed = stringAdapter.fromJson(reader)
          ij2 = ij2 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // 0xfffffffc means both bits were cleared. If only "completed" is present, the mask is -1 &
    // 0xfffffffd = 0xfffffffd, so bit 0 stays set and link gets its default.
    return if (ij2 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      HealthProfile.HealthScreener(
          link = link,
          completed = completed
          )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HealthProfile.HealthScreener> =
          this.constructorCache ?: HealthProfile.HealthScreener::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached after the first lookup, so later objects with missing keys skip the reflective
          // search.
          this.constructorCache = it }
      // Reflectively invoke the synthetic defaults constructor
      localConstructor.newInstance(
          link,
          completed,
          ij2, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HealthProfile.HealthScreener?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("completed")
    stringAdapter.toJson(writer, value_.completed)
    writer.endObject()

  }

  /**
   * 50 = 21 for the prefix + 28 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("HealthProfile.HealthScreener").append(')') }
}
