/*
 * A Moshi adapter for Data that maps fifteen JSON keys to the matching constructor parameters.
 * Reading collects each key into a local variable and clears one bit of mask0 for each key it
 * sees. When every key is present, the constructor is called directly. Otherwise Kotlin's
 * synthetic defaults constructor is looked up by reflection, cached in constructorRef, and given
 * the mask so it fills in the declared defaults for the missing keys. Writing emits all fifteen
 * keys in a fixed order from the raw underscore fields, so values round-trip without passing
 * through the converting getters.
 */
package com.britezo.ovia.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Data>() {
  /**
   * The key order fixes both the selectName index in fromJson and the mask bit each key clears:
   * type is bit 0 and child_id is bit 14.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "subtype", "subtype2",
      "subtype3", "value", "datetime", "text", "category", "image", "timestamp", "id", "name",
      "title", "url", "child_id")

  /**
   * This adapter uses the primitive int type, so a JSON null for type, subtype3 or id is rejected
   * instead of accepted.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "type")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "_subtype")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "datetime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  /**
   * A boxed Int adapter, so child_id may be null in JSON.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "_childId")

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Data").append(')') }

  public override fun fromJson(reader: JsonReader): Data {
    // These starting values are placeholders. A field whose key is absent gets its Data default
    // through the mask instead.
    var type: Int = 0
    var _subtype: Any? = null
    var _subtype2: Any? = null
    var subtype3: Int = 0
    var value: Any? = null
    var datetime: String? = null
    var text: String? = null
    var category: String? = null
    var image: String? = null
    var timestamp: String? = null
    var id: Int = 0
    var name: String? = null
    var _title: Any? = null
    var url: String? = null
    var _childId: Int? = null
    // Starts with all bits set. Any bit still set at the end marks a parameter that the defaults
    // constructor must fill.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws a JsonDataException naming the field and path, instead of
          // quietly using 0.
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          _subtype = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          _subtype2 = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          subtype3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtype3",
              "subtype3", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          value = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          // When the datetime key is present, its value must be a non-null string. The
          // EMPTY_STRING default applies only when the key is missing.
          datetime = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("datetime", "datetime", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          timestamp = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          _title = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          // An explicit null still clears the bit, so _childId stays null instead of taking
          // VALUE_UNDEFINED. The childId getter then maps that null to VALUE_UNDEFINED.
          _childId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value are skipped, so unknown keys, even ones holding
          // nested objects, do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If all fifteen low bits are cleared, every key was seen. For example, a payload missing only
    // url leaves 0xffffa000 and takes the reflective path.
    if (mask0 == 0xffff8000.toInt()) {
      return Data(
          type = type,
          _subtype = _subtype,
          _subtype2 = _subtype2,
          subtype3 = subtype3,
          value = value,
          datetime = datetime as String,
          text = text,
          category = category,
          image = image,
          timestamp = timestamp,
          id = id,
          name = name,
          _title = _title,
          url = url,
          _childId = _childId
      )
    } else {
      // The parameter list mirrors the synthetic constructor: the fifteen fields, then an int
      // mask, then the marker, which is passed as null below.
      val _constructorMarker = constructorRef ?:
          Data::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, Any::class.java,
          String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caching avoids repeating the reflective lookup on later parses. The volatile field makes
        // the stored constructor visible to other threads, and two concurrent first calls simply
        // look it up twice.
        constructorRef = it
      }

      // For a payload that holds only type and id, every other bit stays set. So datetime becomes
      // EMPTY_STRING and _childId becomes VALUE_UNDEFINED, not the null placeholders.
      return _constructorMarker.newInstance(
          type,
          _subtype,
          _subtype2,
          subtype3,
          value,
          datetime,
          text,
          category,
          image,
          timestamp,
          id,
          name,
          _title,
          url,
          _childId,
          mask0,
          null
      )
    }
  }

  @Volatile
  private var constructorRef: Constructor<Data>? = null

  public override fun toJson(writer: JsonWriter, value_: Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null members such as text are passed to the writer, and the writer's own null settings
    // decide whether they appear.
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("subtype")
    nullableAnyAdapter.toJson(writer, value_._subtype)
    writer.name("subtype2")
    nullableAnyAdapter.toJson(writer, value_._subtype2)
    writer.name("subtype3")
    intAdapter.toJson(writer, value_.subtype3)
    writer.name("value")
    nullableAnyAdapter.toJson(writer, value_.value)
    writer.name("datetime")
    stringAdapter.toJson(writer, value_.datetime)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value_.timestamp)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("title")
    nullableAnyAdapter.toJson(writer, value_._title)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("child_id")
    nullableIntAdapter.toJson(writer, value_._childId)
    writer.endObject()
  }
}
