/*
 * Converts Element to and from a JSON object with sixteen keys, and fields of the same type share
 * one adapter. fromJson reads keys in any order, skips unknown ones and clears one bit of mask0
 * per key read. If all sixteen keys appeared it calls the plain constructor, otherwise the
 * reflective defaults constructor, which applies the class defaults for unset keys. That
 * constructor is looked up once and kept in constructorCache. toJson writes all sixteen keys under
 * the same names.
 */
package com.britezo.layoutapi.domain.model

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ElementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Element>() {
  /**
   * Each name's position is the index that selectName returns, so this order must match the when
   * branches in fromJson and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "isHidden", "type", "name",
      "backgroundColor", "foregroundColor", "onSelect", "onBatch", "imageUrl", "imageAlt",
      "isSelected", "isEnrolled", "text", "font", "borderColor", "canUserModifyEnrollment")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Integer.TYPE, emptySet(), "id")

  /**
   * Also reads and writes canUserModifyEnrollment, the other non-null Boolean field.
   */
  private val isHiddenAdapter: JsonAdapter<Boolean> =
      moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "isHidden")

  /**
   * Uses the boxed Integer type, so a JSON null yields a null _type instead of an error.
   */
  private val typeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "_type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_name")

  private val onActorAdapter: JsonAdapter<OviaActor?> = moshi.adapter(OviaActor::class.java, emptySet(),
      "onSelect")

  /**
   * A boxed Boolean adapter shared by the nullable isSelected and isEnrolled, so a JSON null
   * becomes null rather than an error.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "_isSelected")

  /**
   * Volatile so a constructor found by one thread is seen by others. If two threads race, each
   * does the lookup and either result serves.
   */
  @Volatile
  private var constructorCache: Constructor<Element>? = null

  override fun fromJson(reader: JsonReader): Element {
    // id, isHidden and canUserModifyEnrollment start non-null because they go to primitive
    // parameters. Reflection cannot pass null there, even when their mask bit asks for the
    // default.
    var id: Int? = 0
    var isHidden: Boolean? = false
    var type: Int? = null
    var name: String? = null
    var backgroundColor: String? = null
    var foregroundColor: String? = null
    var onSelect: OviaActor? = null
    var onBatch: OviaActor? = null
    var imageUrl: String? = null
    var imageAlt: String? = null
    // The nullable fields start null. If a field's key is absent, its mask bit stays set and the
    // class default, such as false here, replaces that null.
    var isSelected: Boolean? = null
    var isEnrolled: Boolean? = null
    var text: String? = null
    var font: String? = null
    var borderColor: String? = null
    var canUserModifyEnrollment: Boolean? = false
    // Bit i stands for options index i, so bits 0 to 15 cover the sixteen keys. All bits start set
    // and each read clears one.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a non-null field throws from unexpectedNull instead of falling back to
          // the default.
          id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isHidden = this.isHiddenAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isHidden", "isHidden", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit null is kept and clears the bit, so it overrides the default 0 and later
          // makes type read -1.
          type = this.typeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          backgroundColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          foregroundColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          onSelect = onActorAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          onBatch = onActorAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          imageUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          imageAlt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          isSelected = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isEnrolled = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          font = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          borderColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          canUserModifyEnrollment = this.isHiddenAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("canUserModifyEnrollment", "canUserModifyEnrollment",
                  reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffff0000 has all sixteen low bits cleared, meaning every key was present. Example: a body
    // with only id and name clears bits 0 and 3 of -1, giving 0xfffffff6, so the defaults
    // constructor fills in the other fourteen.
    if (mask0 == 0xffff0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Element(
          id = id!!,
          isHidden = isHidden!!,
          _type = type,
          _name = name,
          backgroundColor = backgroundColor,
          foregroundColor = foregroundColor,
          onSelect = onSelect,
          onBatch = onBatch,
          imageUrl = imageUrl,
          imageAlt = imageAlt,
          _isSelected = isSelected,
          isEnrolled = isEnrolled,
          text = text,
          font = font,
          borderColor = borderColor,
          canUserModifyEnrollment = canUserModifyEnrollment!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Element> =
        this.constructorCache
          ?: Element::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, OviaActor::class.java, OviaActor::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorCache = it }
      // The arguments follow the sixteen constructor parameters, then mask0 naming which to
      // default, then null for the marker parameter. The cached constructor's parameter list must
      // keep that same order.
      return localConstructor.newInstance(
          id,
          isHidden,
          type,
          name,
          backgroundColor,
          foregroundColor,
          onSelect,
          onBatch,
          imageUrl,
          imageAlt,
          isSelected,
          isEnrolled,
          text,
          font,
          borderColor,
          canUserModifyEnrollment,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all sixteen keys in options order, reading the backing _type, _name and _isSelected
   * rather than their fallback views. If the writer drops null values, those keys vanish and read
   * back as class defaults, so a null _type returns as 0.
   */
  override fun toJson(writer: JsonWriter, value: Element?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value.id)
    writer.name("isHidden")
    this.isHiddenAdapter.toJson(writer, value.isHidden)
    writer.name("type")
    this.typeAdapter.toJson(writer, value._type)
    writer.name("name")
    this.stringAdapter.toJson(writer, value._name)
    writer.name("backgroundColor")
    this.stringAdapter.toJson(writer, value.backgroundColor)
    writer.name("foregroundColor")
    this.stringAdapter.toJson(writer, value.foregroundColor)
    writer.name("onSelect")
    this.onActorAdapter.toJson(writer, value.onSelect)
    writer.name("onBatch")
    this.onActorAdapter.toJson(writer, value.onBatch)
    writer.name("imageUrl")
    this.stringAdapter.toJson(writer, value.imageUrl)
    writer.name("imageAlt")
    this.stringAdapter.toJson(writer, value.imageAlt)
    writer.name("isSelected")
    this.booleanAdapter.toJson(writer, value._isSelected)
    writer.name("isEnrolled")
    this.booleanAdapter.toJson(writer, value.isEnrolled)
    writer.name("text")
    this.stringAdapter.toJson(writer, value.text)
    writer.name("font")
    this.stringAdapter.toJson(writer, value.font)
    writer.name("borderColor")
    this.stringAdapter.toJson(writer, value.borderColor)
    writer.name("canUserModifyEnrollment")
    this.isHiddenAdapter.toJson(writer, value.canUserModifyEnrollment)
    writer.endObject()
  }

  override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("Element").append(')')
  }
}
