/*
 * Reads and writes HpeInterstitialConfig as a JSON object with the keys display_interval and
 * interstitial_order, passing each value to a Moshi adapter for Int or List<Int>. fromJson records
 * which keys it read in a bit mask. When both keys are present it calls the primary constructor.
 * Otherwise it calls the defaults constructor through reflection, so omitted fields take their
 * declared defaults. That constructor is looked up once and cached in a volatile field.
 */
package com.britezo.ovia.data.model.firebase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as AdapterUtil

public class HpeInterstitialConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<HpeInterstitialConfig>() {
  @Volatile
  private var constructorRef: Constructor<HpeInterstitialConfig>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("display_interval",
      "interstitial_order")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "displayInterval")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "interstitialOrder")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("HpeInterstitialConfig").append(')') }

  public override fun fromJson(reader: JsonReader): HpeInterstitialConfig {
    var displayInterval: Int = 0
    // Bit 0 stands for displayInterval and bit 1 for interstitialOrder; a bit that is still set
    // means the key was not read and its default applies.
    var mask0 = -1
    var interstitialOrder: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present key with an explicit JSON null throws rather than falling back to the
          // default.
          displayInterval = intAdapter.fromJson(reader) ?:
          throw AdapterUtil.unexpectedNull("displayInterval", "display_interval", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          interstitialOrder = listOfIntAdapter.fromJson(reader) ?:
          throw AdapterUtil.unexpectedNull("interstitialOrder", "interstitial_order", reader)
          mask0 = mask0 and 1.shl(1).inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both keys were read and no
    // default is needed.
    if (mask0 == -4) {
        return HpeInterstitialConfig(
            displayInterval = displayInterval,
            interstitialOrder = interstitialOrder as List<Int>
        )
    }
    // The parameter types match the defaults constructor: the two fields, the mask telling it
    // which defaults to apply, then the marker.
    val localConstructor = this.constructorRef ?:
        HpeInterstitialConfig::class.java.getDeclaredConstructor(
         Int::class.javaPrimitiveType,  List::class.java,
        Int::class.javaPrimitiveType, AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
            }
    return localConstructor.newInstance(
    displayInterval,
    interstitialOrder,
        mask0, /* DefaultConstructorMarker */ null)
  }

  public override fun toJson(writer: JsonWriter, value_: HpeInterstitialConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("display_interval")
    intAdapter.toJson(writer, value_.displayInterval)
    writer.name("interstitial_order")
    listOfIntAdapter.toJson(writer, value_.interstitialOrder)
    writer.endObject()
  }
}
