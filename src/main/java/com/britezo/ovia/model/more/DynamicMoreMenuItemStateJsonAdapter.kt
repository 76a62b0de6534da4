/*
 * Converts DynamicMoreMenuItemState to and from JSON with Moshi. fromJson reads the object key by
 * key, hands each value to a per-type child adapter, and records in a bit mask which of the nine
 * properties were present. From that mask it either calls the constructor directly or reflectively
 * calls the defaults constructor, so absent keys get their declared defaults. toJson writes all
 * nine properties in a fixed order. The only state kept between calls is the cached reflective
 * constructor.
 */
package com.britezo.ovia.model.more

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as DefaultConstructorMarker2
import java.lang.reflect.Constructor

class DynamicMoreMenuItemStateJsonAdapter(moshi: Moshi) :
      JsonAdapter<DynamicMoreMenuItemState>() {

  /**
   * The position of each name here is the index selectName returns, so the order must match the
   * when branches in fromJson, from title at 0 through visibilityTracking at 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle",
      "trackingNamespace", "icon", "style", "iconFont", "onSelect", "clickTracking",
      "visibilityTracking")

  /**
   * Shared by title, trackingNamespace, icon and iconFont, which are non-null in the model.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subtitle")

  private val nullableDynamicMoreMenuItemStyleAdapter: JsonAdapter<DynamicMoreMenuItemStyle?> =
      moshi.adapter(DynamicMoreMenuItemStyle::class.java, emptySet(), "style")

  private val nullableOviaActorAdapter: JsonAdapter<OviaActor?> = moshi.adapter(OviaActor::class.java,
      emptySet(), "onSelect")

  /**
   * Serves both clickTracking and visibilityTracking.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "clickTracking")

  /**
   * Filled on the first fromJson call that needs the defaults constructor and reused after that;
   * it is volatile so other threads see the stored value, and a race at most repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DynamicMoreMenuItemState>? = null

  /**
   * Preallocates capacity for the fixed text GeneratedJsonAdapter(DynamicMoreMenuItemState).
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DynamicMoreMenuItemState").append(')')
  }

  override fun fromJson(reader: JsonReader): DynamicMoreMenuItemState {
      var title: String? = null
      var subtitle: String? = null
      var trackingNamespace: String? = null
      var icon: String? = null
      var style: DynamicMoreMenuItemStyle? = null
      var iconFont: String? = null
      var onSelect: OviaActor? = null
      var clickTracking: List<String>? = null
      var visibilityTracking: List<String>? = null
      // Starts with all bits set, and reading property i clears bit i (1 shl i), so a bit still
      // set later tells the defaults constructor to use that parameter's default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // An explicit JSON null for a non-null property throws instead of falling back
                  // to the default; only an absent key gets the default.
                  title = stringAdapter.fromJson(reader) ?: throw
                      DefaultConstructorMarker2.unexpectedNull("title", "title", reader)
                  mask0 = mask0 and 1.inv()
              }
              1 -> {
                  subtitle = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 2.inv()
              }
              2 -> {
                  trackingNamespace = stringAdapter.fromJson(reader) ?: throw
                      DefaultConstructorMarker2.unexpectedNull("trackingNamespace",
                      "trackingNamespace", reader)
                  mask0 = mask0 and 4.inv()
              }
              3 -> {
                  icon = stringAdapter.fromJson(reader) ?: throw
                      DefaultConstructorMarker2.unexpectedNull("icon", "icon", reader)
                  mask0 = mask0 and 8.inv()
              }
              4 -> {
                  style = nullableDynamicMoreMenuItemStyleAdapter.fromJson(reader)
                  mask0 = mask0 and 16.inv()
              }
              5 -> {
                  iconFont = stringAdapter.fromJson(reader) ?: throw
                      DefaultConstructorMarker2.unexpectedNull("iconFont", "iconFont", reader)
                  mask0 = mask0 and 32.inv()
              }
              6 -> {
                  onSelect = nullableOviaActorAdapter.fromJson(reader)
                  mask0 = mask0 and 64.inv()
              }
              7 -> {
                  clickTracking = nullableListOfStringAdapter.fromJson(reader)
                  mask0 = mask0 and 128.inv()
              }
              8 -> {
                  visibilityTracking = nullableListOfStringAdapter.fromJson(reader)
                  mask0 = mask0 and 256.inv()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // 0xfffffe00 has only the low nine bits clear, so this holds only when all nine keys were
      // read; for example, input with just title and icon leaves mask0 as 0xfffffff6 and goes to
      // the reflective path.
      if (mask0 == 0xfffffe00.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          return DynamicMoreMenuItemState(
              title = title as String,
              subtitle = subtitle,
              trackingNamespace = trackingNamespace as String,
              icon = icon as String,
              style = style,
              iconFont = iconFont as String,
              onSelect = onSelect,
              clickTracking = clickTracking,
              visibilityTracking = visibilityTracking
          )
      }
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DynamicMoreMenuItemState> = this.constructorRef ?:
          DynamicMoreMenuItemState::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java,
          DynamicMoreMenuItemStyle::class.java, String::class.java, OviaActor::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker2.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask passes as the extra Int parameter and null fills the marker slot; for each set
      // bit the constructor ignores the passed null and applies the declared default.
      return localConstructor.newInstance(
          title,
          subtitle,
          trackingNamespace,
          icon,
          style,
          iconFont,
          onSelect,
          clickTracking,
          visibilityTracking,
          mask0,
          null
      )
  }

  /**
   * Rejects a null value outright, so callers needing nullable output must wrap the adapter with
   * nullSafe. Otherwise it writes all nine keys, passing nullable properties unchanged to their
   * nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: DynamicMoreMenuItemState?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("title")
      stringAdapter.toJson(writer, value_.title)
      writer.name("subtitle")
      nullableStringAdapter.toJson(writer, value_.subtitle)
      writer.name("trackingNamespace")
      stringAdapter.toJson(writer, value_.trackingNamespace)
      writer.name("icon")
      stringAdapter.toJson(writer, value_.icon)
      writer.name("style")
      nullableDynamicMoreMenuItemStyleAdapter.toJson(writer, value_.style)
      writer.name("iconFont")
      stringAdapter.toJson(writer, value_.iconFont)
      writer.name("onSelect")
      nullableOviaActorAdapter.toJson(writer, value_.onSelect)
      writer.name("clickTracking")
      nullableListOfStringAdapter.toJson(writer, value_.clickTracking)
      writer.name("visibilityTracking")
      nullableListOfStringAdapter.toJson(writer, value_.visibilityTracking)
      writer.endObject()
  }
}
