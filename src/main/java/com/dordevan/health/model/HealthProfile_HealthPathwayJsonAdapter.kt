/*
 * Reads and writes HealthProfile.HealthPathway as a JSON object with a string "link" and a number
 * "percent_complete", and both reject JSON null. fromJson clears one bitmask bit for each key it
 * sees. When both keys appear it calls the constructor directly; otherwise the cached reflective
 * defaults constructor lets the class fill in whatever is missing. toJson always writes both keys
 * in that order.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HealthProfile_HealthPathwayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthProfile.HealthPathway>() {

  private val options: JsonReader.Options = JsonReader.Options.of("link", "percent_complete")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "percentComplete")

  @Volatile
  private var constructorCache: Constructor<HealthProfile.HealthPathway>? = null

  public override fun fromJson(reader: JsonReader): HealthProfile.HealthPathway {
    reader.beginObject()

    var link: String? = null
    // Starts at 0.0 rather than null so the reflective call can unbox it into the primitive double
    // parameter even when the key is absent; the still-set mask bit makes the class default win
    // anyway.
    var percentComplete: Double? = 0.0
    // Bit 0 tracks link and bit 1 tracks percentComplete; a set bit means that argument is still
    // missing.
    var ij2: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "link", "link", reader)
          ij2 = ij2 and 0xfffffffe.toInt()
        }
        1 -> {
          percentComplete = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "percentComplete", "percent_complete", reader)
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
    // Reading both keys leaves -1 & ~1 & ~2 = 0xfffffffc. With only link read the mask is
    // 0xfffffffe, so the set bit 1 sends percentComplete to its default.
    return if (ij2 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      HealthProfile.HealthPathway(
          link = link as String,
          percentComplete = percentComplete as Double
          )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HealthProfile.HealthPathway> =
          this.constructorCache ?: HealthProfile.HealthPathway::class.java.getDeclaredConstructor(String::class.java,
          Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // Reflectively invoke the synthetic defaults constructor
      localConstructor.newInstance(
          link,
          percentComplete,
          ij2, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HealthProfile.HealthPathway?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("percent_complete")
    doubleAdapter.toJson(writer, value_.percentComplete)
    writer.endObject()

  }

  /**
   * 49 = 21 for the prefix + 27 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("HealthProfile.HealthPathway").append(')') }
}
