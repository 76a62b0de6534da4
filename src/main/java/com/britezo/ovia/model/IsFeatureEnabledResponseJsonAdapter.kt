/*
 * Maps the single JSON name "value" to IsFeatureEnabledResponse.isEnabled and back. mask0 records
 * whether that name was read. When it was, the plain constructor gets the boolean. When it was
 * not, the default-arguments constructor is found by reflection, cached in constructorRef, and
 * told through the mask to use the default false.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.unexpectedNull

class IsFeatureEnabledResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IsFeatureEnabledResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isEnabled")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("IsFeatureEnabledResponse").append(')') }

  public override fun fromJson(reader: JsonReader): IsFeatureEnabledResponse {
    var isEnabled: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is refused because isEnabled is a non-null Boolean.
          isEnabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isEnabled",
              "value", reader)
          // With one parameter the mask is just bit 0, so assigning this constant gives the same
          // result as clearing the bit, even when the name repeats.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {}, mask0 stays -1, so the else branch runs and the constructor sees bit 0 set
    // and substitutes false.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return IsFeatureEnabledResponse(
          isEnabled!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      val localConstructor: Constructor<IsFeatureEnabledResponse> = this.constructorRef ?:
        IsFeatureEnabledResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      return localConstructor.newInstance(
          isEnabled,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: IsFeatureEnabledResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    booleanAdapter.toJson(writer, value_.isEnabled)
    writer.endObject()
  }

  /**
   * Stays null until the first object without "value" is parsed, and is then reused by every later
   * call.
   */
  @Volatile
  private var constructorRef: Constructor<IsFeatureEnabledResponse>? = null
}
