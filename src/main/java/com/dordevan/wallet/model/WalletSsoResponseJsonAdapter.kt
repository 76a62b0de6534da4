/*
 * Moshi adapter for WalletSsoResponse that maps the single JSON key "wallet_sso_url" to
 * firstDollarSsoUrl in both directions. It reads names by index lookup and delegates the value to
 * a nullable String adapter.
 */
package com.dordevan.wallet.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WalletSsoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletSsoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("wallet_sso_url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "firstDollarSsoUrl")

  override fun fromJson(reader: JsonReader): WalletSsoResponse {
    var firstDollarSsoUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "wallet_sso_url" and -1 for any other name, whose name and value
      // are then skipped.
      when (reader.selectName(options)) {
        0 -> firstDollarSsoUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key or a JSON null leaves firstDollarSsoUrl null.
    return WalletSsoResponse(
        firstDollarSsoUrl = firstDollarSsoUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: WalletSsoResponse?) {
    // Null cannot be written directly; wrapping the adapter with nullSafe() handles null before
    // this is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wallet_sso_url")
    stringAdapter.toJson(writer, value.firstDollarSsoUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WalletSsoResponse").append(')')
    }
}
