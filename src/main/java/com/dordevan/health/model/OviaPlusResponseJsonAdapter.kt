/*
 * Reads and writes OviaPlusResponse as a JSON object with four nested objects, each handed to the
 * adapter Moshi supplies for its type. fromJson clears one mask bit for each key it reads, rejects
 * JSON null for any of them and skips unknown keys. When all four keys appear it calls the
 * constructor directly. Otherwise the reflective defaults constructor, looked up once and kept in
 * constructorCache, fills the absent ones with the defaults declared on OviaPlusResponse. toJson
 * writes all four keys in a fixed order.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OviaPlusResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OviaPlusResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("profile", "my_care_team",
      "health_profile", "benefits")

  private val profileAdapter: JsonAdapter<Profile> = moshi.adapter(Profile::class.java, emptySet(),
      "profile")

  private val careTeamAdapter: JsonAdapter<CareTeam> = moshi.adapter(CareTeam::class.java, emptySet(),
      "careTeam")

  private val healthProfileAdapter: JsonAdapter<HealthProfile> =
      moshi.adapter(HealthProfile::class.java, emptySet(), "healthProfile")

  private val benefitsAdapter: JsonAdapter<Benefits> = moshi.adapter(Benefits::class.java,
      emptySet(), "benefits")

  /**
   * Volatile so a lookup done on one thread becomes visible to others; a race between threads only
   * repeats the lookup.
   */
  @Volatile
  private var constructorCache: Constructor<OviaPlusResponse>? = null

  public override fun fromJson(reader: JsonReader): OviaPlusResponse {
    reader.beginObject()

    var profile: Profile? = null
    var careTeam: CareTeam? = null
    var healthProfile: HealthProfile? = null
    var benefits: Benefits? = null
    // Bits 0 to 3 follow profile, careTeam, healthProfile and benefits, matching option indexes 0
    // to 3; a set bit means that argument is missing.
    var ij2: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          profile = profileAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "profile", "profile", reader)
          ij2 = ij2 and 0xfffffffe.toInt()
        }
        1 -> {
          careTeam = careTeamAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "careTeam", "my_care_team", reader)
          ij2 = ij2 and 0xfffffffd.toInt()
        }
        2 -> {
          healthProfile = healthProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "healthProfile", "health_profile", reader)
          ij2 = ij2 and 0xfffffffb.toInt()
        }
        3 -> {
          benefits = benefitsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "benefits", "benefits", reader)
          ij2 = ij2 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // For example, if only "profile" and "benefits" are present, the mask is -1 & ~1 & ~8 =
    // 0xfffffff6. Bits 1 and 2 stay set, so careTeam and healthProfile take their defaults,
    // CareTeam() and HealthProfile().
    return if (ij2 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      OviaPlusResponse(
          profile = profile as Profile,
          careTeam = careTeam as CareTeam,
          healthProfile = healthProfile as HealthProfile,
          benefits = benefits as Benefits
          )
    } else {
      // Nulls for absent objects are passed as they are, because the mask makes the constructor
      // ignore them; the trailing null fills the marker parameter.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OviaPlusResponse> =
          this.constructorCache ?: OviaPlusResponse::class.java.getDeclaredConstructor(Profile::class.java,
          CareTeam::class.java, HealthProfile::class.java, Benefits::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // Reflectively invoke the synthetic defaults constructor
      localConstructor.newInstance(
          profile,
          careTeam,
          healthProfile,
          benefits,
          ij2, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OviaPlusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()

    writer.name("profile")
    profileAdapter.toJson(writer, value_.profile)
    writer.name("my_care_team")
    careTeamAdapter.toJson(writer, value_.careTeam)
    writer.name("health_profile")
    healthProfileAdapter.toJson(writer, value_.healthProfile)
    writer.name("benefits")
    benefitsAdapter.toJson(writer, value_.benefits)
    writer.endObject()

  }

  /**
   * 38 = 21 for the prefix + 16 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OviaPlusResponse").append(')') }
}
