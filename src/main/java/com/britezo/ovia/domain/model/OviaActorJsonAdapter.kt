/*
 * Converts OviaActor to and from JSON by key, reading each of the three known keys through a
 * delegate adapter from Moshi and skipping any other key. fromJson records which keys appeared in
 * a bitmask. When all three appeared it calls the constructor directly; otherwise it reflectively
 * calls the defaults constructor with the mask, so absent fields take their declared defaults.
 * toJson writes only the raw stored fields, so runtime state such as extras and analyticsData is
 * not emitted.
 */
package com.britezo.ovia.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OviaActorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OviaActor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("actorType", "actorName",
      "actorMessage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "actorType")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "_actorName")

  private val nullableMutableListOfActorMessageAdapter:
      JsonAdapter<MutableList<ActorMessage>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ActorMessage::class.java), emptySet(), "_messages")

  /**
   * Filled on the first reflective construction and reused afterwards; volatile so other threads
   * see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<OviaActor>? = null

  public override fun toString(): String {
    return "GeneratedJsonAdapter(OviaActor)"
  }

  public override fun fromJson(reader: JsonReader): OviaActor {
    var actorType: Int = 0
    var _actorName: Any? = null
    var _messages: MutableList<ActorMessage>? = null
    // All bits start set, and each key read clears its own bit: bit 0 actorType, bit 1 actorName,
    // bit 2 actorMessage. A bit still set tells the defaults constructor to use that field's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for actorType fails here instead of falling back to 0.
          val temp_actorType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actorType",
              "actorType", reader)
          actorType = temp_actorType
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          _actorName = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          _messages = nullableMutableListOfActorMessageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // With all three keys read the mask is 0xfffffff8. With only actorType read it stays
    // 0xfffffffe, so bits 1 and 2 request defaults on the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OviaActor(
          actorType = actorType,
          _actorName = _actorName,
          _messages = _messages
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OviaActor> = this.constructorRef ?:
          OviaActor::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Any::class.java, MutableList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter that the defaults constructor's signature
      // requires.
      return localConstructor.newInstance(
          actorType,
          _actorName,
          _messages,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OviaActor?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actorType")
    intAdapter.toJson(writer, value_.actorType)
    writer.name("actorName")
    nullableAnyAdapter.toJson(writer, value_._actorName)
    writer.name("actorMessage")
    // The raw _messages is written rather than the messages getter, so an absent list is not
    // turned into an empty array.
    nullableMutableListOfActorMessageAdapter.toJson(writer, value_._messages)
    writer.endObject()
  }
}
