/*
 * Reads and writes QuestionResponse, allowing "property" or "data" to be missing so that the class
 * defaults fill them in. While it reads, fromJson clears one mask bit per key seen. If both
 * arrived it builds the object directly; otherwise it calls the defaults-taking constructor by
 * reflection with that mask and keeps the constructor for later calls. restError never appears in
 * the JSON in either direction.
 */
package com.dordevan.community.data.model.response

import com.dordevan.community.data.model.QuestionDetails
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionResponseJsonAdapter (
    moshi: Moshi
) : JsonAdapter<QuestionResponse>() {
    /**
     * Index 0 from selectName is "property", 1 is "data", and -1 means an unknown key that is then
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("property", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "property")

    private val questionDetailsAdapter: JsonAdapter<QuestionDetails> =
      moshi.adapter(QuestionDetails::class.java, emptySet(), "data")

    @Volatile
  private var constructorRef: Constructor<QuestionResponse>? = null


 override fun fromJson(reader: JsonReader): QuestionResponse {
    // This 0 is never kept when the key is missing, since bit 0 then tells the constructor to use
    // -1.
    var property: Int? = 0
    var details: QuestionDetails? = null
    // Starts with every bit set, meaning every parameter takes its default until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          property = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("property_", "property",
              reader)
          // Clearing bit 0 marks property as supplied; for example, -1 becomes -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          details = questionDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
          // Clearing bit 1 marks data as supplied, so after both keys the mask is -4.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only -4 (0xfffffffc) means both keys were read. With only "data" present the mask is
    // 0xfffffffe & ... = 0xfffffffd, so property takes -1 through the reflective path.
    return if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("DEPRECATION")
      QuestionResponse(
          property =property!!,
          data =details as QuestionDetails
      )
    } else {
      // Looks up the constructor taking the fields plus an Int mask and a marker parameter, and
      // stores it for later calls.
      val localConstructor = this.constructorRef ?:
          QuestionResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              QuestionDetails::class.java, RestError::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // restError is passed as null and its bit stays set, so its default of null is used; the
      // trailing null fills the marker slot.
      localConstructor.newInstance(property,
          details,
          null,
          mask0,
          null)
    }
  }

  /**
   * Both fields are always written; a null value throws unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: QuestionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property")
    intAdapter.toJson(writer, value_.property)
    writer.name("data")
    questionDetailsAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 38 = 21 characters of prefix + 16 for "QuestionResponse" + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("QuestionResponse").append(')')
  }
}
