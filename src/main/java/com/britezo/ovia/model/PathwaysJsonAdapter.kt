/*
 * Reads and writes Pathways for Moshi, handing the single personalized_health_pathway value to a
 * HealthPathwayLink adapter from the Moshi given at construction. When that key is read, bit 0 of
 * mask0 is cleared and the constructor is called directly. Otherwise the reflected defaults
 * constructor, cached in constructorRef, lets the class supply its own default link.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PathwaysJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Pathways>() {
  @Volatile
  private var constructorRef: Constructor<Pathways>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("personalized_health_pathway")

  private val healthPathwayLinkAdapter: JsonAdapter<HealthPathwayLink> =
      moshi.adapter<HealthPathwayLink>(HealthPathwayLink::class.java, emptySet(), "healthPathway")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Pathways").append(')')
  }

  override fun fromJson(reader: JsonReader): Pathways {
    var healthPathway: HealthPathwayLink? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws; it does not fall back to the default link.
          healthPathway = healthPathwayLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("healthPathway",
              "personalized_health_pathway", reader)
          // 0xfffffffe is -1 with bit 0 cleared, the bit for the first and only constructor
          // parameter.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Pathways(
          healthPathway = healthPathway as HealthPathwayLink
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes defaulted constructor
      // markers)
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Pathways> =
          this.constructorRef ?: Pathways::class.java.getDeclaredConstructor(HealthPathwayLink::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With mask0 still -1, bit 0 is set, so the null healthPathway passed here is replaced by
      // the class default.
      return localConstructor.newInstance(
          healthPathway,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Pathways?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("personalized_health_pathway")
    healthPathwayLinkAdapter.toJson(writer, value_.healthPathway)
    writer.endObject()
  }
}
