/*
 * Reads and writes HealthProfile.HealthConditions as a JSON object with one key, "link", which
 * must be a non-null string when present. fromJson records in a bitmask whether "link" appeared
 * and builds directly when it did. Otherwise it calls the reflective defaults constructor, which
 * it keeps in constructorCache.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HealthProfile_HealthConditionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HealthProfile.HealthConditions>() {

  private val options: JsonReader.Options = JsonReader.Options.of("link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "link")

  @Volatile
  private var constructorCache: Constructor<HealthProfile.HealthConditions>? = null

  public override fun fromJson(reader: JsonReader): HealthProfile.HealthConditions {
    reader.beginObject()

    var link: String? = null
    // Bit 0 set means link is still missing; reading the key clears it, turning -1 into
    // 0xfffffffe.
    var ij2: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for link throws rather than falling back to the class default.
          link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "link", "link", reader)
          ij2 = ij2 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // A repeated "link" key clears the same bit again, and the last value read wins.
    if (ij2 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return HealthProfile.HealthConditions(
          link = link as String
          )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HealthProfile.HealthConditions> =
          this.constructorCache ?:
          HealthProfile.HealthConditions::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }

      // On this path link is null and bit 0 is still set, so the class default replaces it; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          link, ij2, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HealthProfile.HealthConditions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()

  }

  /**
   * 52 is the exact output length: 21 characters of prefix, 30 of type name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("HealthProfile.HealthConditions").append(')') }
}
