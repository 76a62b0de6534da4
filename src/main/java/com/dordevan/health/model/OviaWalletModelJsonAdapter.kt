/*
 * Reads and writes OviaWalletModel as JSON with the keys existing_user, attestation_article and
 * funds. fromJson uses a bit mask to track whether funds was seen. If it was, fromJson calls the
 * primary constructor directly. If not, it calls Kotlin's synthetic default-arguments constructor
 * through reflection, so funds takes its declared default. That constructor is looked up once and
 * cached in constructorRef.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OviaWalletModelJsonAdapter(moshi: Moshi) : JsonAdapter<OviaWalletModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("existing_user",
      "attestation_article", "funds")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "existingUser")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "attestationArticle")

  private val listAdapter: JsonAdapter<List<FundModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FundModel::class.java), emptySet(),
      "funds")

  /**
   * Marked volatile so a constructor found on one thread is visible to other threads. Two threads
   * may both look it up, which only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OviaWalletModel>? = null

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OviaWalletModel").append(')') }

  public override fun fromJson(reader: JsonReader): OviaWalletModel {
    var existingUser: Boolean? = null
    var attestationArticle: String? = null
    var funds: List<FundModel>? = null
    // Bit 2 of the mask stands for funds, the third constructor parameter. A set bit tells the
    // defaults constructor to use the default value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> existingUser = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("existingUser", "existing_user", reader)

        1 -> attestationArticle = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("attestationArticle", "attestation_article", reader)

        2 -> {
          funds = listAdapter.fromJson(reader)
          // 0xfffffffb is -1 with bit 2 cleared, so funds counts as supplied even when its JSON
          // value was null.
          mask = 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With the mask in this state, every field either came from the JSON or is required, so no
    // default is needed.
    if (mask == 0xfffffffb.toInt()) {
      return OviaWalletModel(
          existingUser = existingUser ?: throw Util.missingProperty("existingUser", "existing_user",
              reader),
          attestationArticle = attestationArticle ?: throw
              Util.missingProperty("attestationArticle", "attestation_article", reader),
          funds = funds
      )
    } else {
      // The parameter types must match the synthetic constructor: the three properties, then the
      // int mask, then the marker, which is passed as null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OviaWalletModel> = this.constructorRef ?:
          OviaWalletModel::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          existingUser ?: throw Util.missingProperty("existingUser", "existing_user", reader),
          attestationArticle ?: throw Util.missingProperty("attestationArticle",
              "attestation_article", reader),
          funds,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: OviaWalletModel?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("existing_user")
    booleanAdapter.toJson(writer, value.existingUser)
    writer.name("attestation_article")
    stringAdapter.toJson(writer, value.attestationArticle)
    writer.name("funds")
    listAdapter.toJson(writer, value.funds)
    writer.endObject()
  }
}
