/*
 * Converts LoginData to and from JSON with Moshi, handing each value to a String, Int or Boolean
 * adapter taken from the Moshi passed in. fromJson collects fields into nullable locals and clears
 * a bit in mask0 for each defaulted key it reads. It then builds the object through the plain
 * constructor when both defaulted keys were present, or otherwise through the synthetic defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes all six keys in a
 * fixed order.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LoginDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginData>() {
  @Volatile
  private var constructorRef: Constructor<LoginData>? = null

  /**
   * Index order here is what selectName returns, so 0 is access_token and 5 is access_token_64 in
   * the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type",
      "expires", "expires_in", "new_user", "access_token_64")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "accessToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "expires")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isNewUser")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LoginData").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginData {
    var accessToken: String? = null
    var tokenType: String? = null
    var expires: Int? = null
    var expiresIn: Int? = null
    var isNewUser: Boolean = false
    var accessToken64: String? = null
    // Starts with every bit set; bit 4 (0x10) stands for isNewUser and bit 5 (0x20) for
    // accessToken64, and a cleared bit means the value came from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any key throws at once instead of being reported later as missing.
        0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "access_token",
            reader)
        1 -> tokenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokenType", "token_type",
            reader)
        2 -> expires = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expires", "expires", reader)
        3 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
        4 -> {
          isNewUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewUser", "new_user", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          accessToken64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken64",
              "access_token_64", reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf is -1 with bits 4 and 5 cleared, so this branch runs only when both new_user and
    // access_token_64 were read; with only new_user present, mask0 is 0xffffffef and the
    // reflective path supplies the access_token_64 default.
    if (mask0 == 0xffffffcf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LoginData(
          accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
          tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
          expires = expires ?: throw Util.missingProperty("expires", "expires", reader),
          expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
          isNewUser = isNewUser,
          accessToken64 = accessToken64 as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes defaulted constructor
      // markers)
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<LoginData> =
          this.constructorRef ?: LoginData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.java, Int::class.java, Boolean::class.java, String::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the synthetic constructor: six values, the mask telling which to replace
      // with defaults, and null for the marker; a missing required key throws before the call.
      return localConstructor.newInstance(
          accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
          tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
          expires ?: throw Util.missingProperty("expires", "expires", reader),
          expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
          isNewUser,
          accessToken64,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, value_.tokenType)
    writer.name("expires")
    intAdapter.toJson(writer, value_.expires)
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expiresIn)
    writer.name("new_user")
    booleanAdapter.toJson(writer, value_.isNewUser)
    writer.name("access_token_64")
    stringAdapter.toJson(writer, value_.accessToken64)
    writer.endObject()
  }
}
