/*
 * Reads and writes Modal values as JSON objects with the keys "title", "text" and "links".
 * fromJson records in a bit mask whether "links" appeared. If it did, the primary constructor is
 * called directly. If not, a constructor taking the mask is looked up by reflection once, cached
 * and invoked, so Kotlin applies the default for links. Title and text are required on both paths.
 */
package com.dordevan.dlp.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

public class ModalJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Modal>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "text", "links")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java),
      emptySet(), "links")

  @Volatile
  private var constructorRef: Constructor<Modal>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Modal").append(')') }

  public override fun fromJson(reader: JsonReader): Modal {
    var title: String? = null
    var text: String? = null
    var links: List<Link>? = null
    // All bits set means every defaulted parameter still needs its default, and bit 2 stands for
    // links.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
        1 -> text = stringAdapter.fromJson(reader) ?: throw unexpectedNull("text", "text", reader)
        2 -> {
          links = nullableListOfLinkAdapter.fromJson(reader)
          // Clearing bit 2 marks links as present, even when it is an explicit JSON null, so its
          // default is not applied.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, -1 and 0xfffffffb gives 0xfffffffb, so a Modal whose links key was seen takes
    // this direct path.
    if (mask0 == 0xfffffffb.toInt()) {
      return Modal(
          title = title ?: throw missingProperty("title", "title", reader),
          text = text ?: throw missingProperty("text", "text", reader),
          links = links
      )
    }
    val localConstructorRef = constructorRef
    return (localConstructorRef ?: Modal::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }).newInstance(
        title ?: throw missingProperty("title", "title", reader),
        text ?: throw missingProperty("text", "text", reader),
        links,
        mask0,
        null)
  }

  public override fun toJson(writer: JsonWriter, value_: Modal?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("links")
    nullableListOfLinkAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
