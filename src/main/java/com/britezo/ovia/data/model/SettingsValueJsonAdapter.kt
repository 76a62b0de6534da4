/*
 * Moshi adapter that reads and writes SettingsValue as a JSON object with keys type, value and
 * child_id. Reading tracks which keys were present in a bitmask, then builds the object directly
 * or through a reflected defaults constructor. Writing always emits all three keys.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsValueJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsValue>() {
  /**
   * Index order here (0 type, 1 value, 2 child_id) must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value", "child_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<SettingsValue>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SettingsValue").append(')') }

  override fun fromJson(reader: JsonReader): SettingsValue {
    // Low three bits start set; each is cleared when its field is read.
    var mask0 = -1
    var type__: Int? = 0
    var value__: Int? = 0
    var childId: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws rather than falling back to the default.
          type__ = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "type", "type", reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          value__ = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "value__", "value", reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          childId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "childId", "child_id", reader)
          mask0 = mask0 and (4).inv()
        }
      }
    }
    reader.endObject()
    // All three read leaves mask 0xfffffff8. If only type was read, mask is 0xfffffffe, so value
    // and childId take their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
        SettingsValue(type__!!, value__!!, childId!!)
    } else {
        // The reflected constructor is looked up once and cached in the volatile field.
        val localConstructor = this.constructorRef ?:
          SettingsValue::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }

        localConstructor.newInstance(type__, value__, childId, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: SettingsValue?) {
    // A null object is rejected.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    this.intAdapter.toJson(writer, value_.type)
    writer.name("value")
    this.intAdapter.toJson(writer, value_.value)
    writer.name("child_id")
    this.intAdapter.toJson(writer, value_.childId)
    writer.endObject()
  }
}
