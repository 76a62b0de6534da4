/*
 * Converts DynamicData to and from a JSON object with the keys trackingNamespace, stack and extra,
 * where stack and extra share one List<Element> adapter. fromJson records the keys it saw in a
 * bitmask. When all three keys appeared it calls the plain constructor. Otherwise it calls a
 * defaults constructor, found by reflection and cached after the first lookup.
 */
package com.britezo.layoutapi.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DynamicDataJsonAdapter(`moshi`: Moshi) : JsonAdapter<DynamicData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trackingNamespace", 
      "stack", "extra")

  private val trackingNamespaceAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "trackingNamespace")

  private val stackAdapter: JsonAdapter<List<Element>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Element::class.java),
      emptySet(), "_stack")

  @Volatile
  private var constructorCache: Constructor<DynamicData>? = null

  override fun fromJson(reader: JsonReader): DynamicData {
    var trackingNamespace: String? = null
    var stack: List<Element>? = null
    var extra: List<Element>? = null
    // Bits 1, 2 and 4 stand for trackingNamespace, stack and extra. Each bit starts set and is
    // cleared when its key is read, even if the value is null, so an explicit null replaces the
    // default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          trackingNamespace = trackingNamespaceAdapter.fromJson(reader)
          mask = mask and (1.inv())
        }
        1 -> {
          stack = stackAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          extra = stackAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
      }
    }
    reader.endObject()
    // True only when all three bits are cleared. Example: a body with only stack leaves mask at
    // 0xfffffffd, so the defaults constructor fills in trackingNamespace and extra.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DynamicData(
          trackingNamespace = trackingNamespace,
          _stack = stack,
          extra = extra
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorCache ?:
          DynamicData::class.java.getDeclaredConstructor(String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{this.constructorCache = it}
      // The set bits in mask tell the defaults constructor which parameters take their declared
      // defaults, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          trackingNamespace,
          stack,
          extra,
          mask,
          null
      )
    }
  }

  /**
   * Writes every key on each call, and takes the stack value from _stack.
   */
  override fun toJson(writer: JsonWriter, value: DynamicData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trackingNamespace")
    trackingNamespaceAdapter.toJson(writer, value.trackingNamespace)
    writer.name("stack")
    stackAdapter.toJson(writer, value._stack)
    writer.name("extra")
    stackAdapter.toJson(writer, value.extra)
    writer.endObject()
  }

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("DynamicData").append(')')
  }
}
