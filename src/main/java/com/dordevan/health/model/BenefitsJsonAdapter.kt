package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class BenefitsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Benefits>() {
  /**
   * The index of each name here is the branch number in fromJson, so reordering these breaks the
   * mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("link", "partner_name",
      "content_tiles", "custom_benefits", "wallet")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "link")

  private val contentTilesAdapter: JsonAdapter<List<ContentTile>> = moshi.adapter(Types.newParameterizedType(List::class.java, ContentTile::class.java), emptySet(),
      "contentTiles")

  private val customBenefitAdapter: JsonAdapter<CustomBenefit> =
      moshi.adapter(CustomBenefit::class.java, emptySet(), "customBenefit")

  private val nullableWalletAdapter: JsonAdapter<OviaWalletModel?> =
      moshi.adapter(OviaWalletModel::class.java, emptySet(), "wallet")

  /**
   * Volatile makes a cached constructor visible across threads; a race only repeats the lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<Benefits>? = null

  override fun fromJson(reader: JsonReader): Benefits {
    var link: String? = null
    var partner: String? = null
    var contentTiles: List<ContentTile>? = null
    var customBenefit: CustomBenefit? = null
    var wallet: OviaWalletModel? = null
    // All bits set means every field still needs its default; reading a key clears its bit (link
    // bit 0 through wallet bit 4).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null throws here even though the property has a default; only a missing key falls
        // back to it.
        0 -> {
          // link was renamed from "link" to "link" using @Json.
          link = this.stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("link", "link", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // partner was renamed from "partner_name" to "partner" using @Json.
          partner = this.stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("partner", "partner_name", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // contentTiles was renamed from "content_tiles" to "contentTiles" using @Json.
          contentTiles = this.contentTilesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("contentTiles", "content_tiles", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // customBenefit was renamed from "custom_benefits" to "customBenefit" using @Json.
          customBenefit = this.customBenefitAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("customBenefit", "custom_benefits", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A null wallet (no wallet offered) is taken as it is.
          wallet = this.nullableWalletAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all five low bits are cleared, meaning every key was present.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Benefits(
          link = link as String,
          partner = partner as String,
          contentTiles = contentTiles as List<ContentTile>,
          customBenefit = customBenefit as CustomBenefit,
          wallet = wallet
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached).
      val localConstructor: Constructor<Benefits> = this.cachedConstructor ?: Benefits::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, CustomBenefit::class.java, OviaWalletModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it
        }
      // Bits still set tell the synthetic constructor which arguments to default; for example,
      // reading only "link" leaves 0xfffffffe, so the other four take defaults.
      return localConstructor.newInstance(
          link,
          partner,
          contentTiles,
          customBenefit,
          wallet,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Benefits?) {
    // A null is rejected rather than written as JSON null; wrap with nullSafe() to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("link")
    this.stringAdapter.toJson(writer, value_.link)
    writer.name("partner_name")
    this.stringAdapter.toJson(writer, value_.partner)
    writer.name("content_tiles")
    this.contentTilesAdapter.toJson(writer, value_.contentTiles)
    writer.name("custom_benefits")
    this.customBenefitAdapter.toJson(writer, value_.customBenefit)
    writer.name("wallet")
    this.nullableWalletAdapter.toJson(writer, value_.wallet)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Benefits").append(')') }
}
