/*
 * A Moshi adapter for ActorMessage that reads and writes the two keys "property" and "value". Each
 * key is handled by a nullable adapter taken from the supplied Moshi instance. Reading starts both
 * fields as null, so absent keys leave them null. Writing emits both keys in a fixed order.
 */
package com.britezo.ovia.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ActorMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActorMessage>() {
  /**
   * The index that selectName returns follows this order: 0 is property and 1 is value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("property", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_property")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "_value")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ActorMessage").append(')') }

  override fun fromJson(reader: JsonReader): ActorMessage {
    var _property_: String? = null
    var _value_: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _property_ = nullableStringAdapter.fromJson(reader)
        // The untyped adapter produces String, Boolean, Double, Map, List or null, which
        // ActorMessage.value later narrows.
        1 -> _value_ = nullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, its later value has already replaced the earlier one by this point.
    return ActorMessage(
        _property = _property_,
        _value = _value_
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActorMessage?) {
    if (value_ == null) {
      // Null objects are refused here, so writing them needs a nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    nullableStringAdapter.toJson(writer, value_._property)
    writer.name("value")
    nullableAnyAdapter.toJson(writer, value_._value)
    writer.endObject()
  }
}
