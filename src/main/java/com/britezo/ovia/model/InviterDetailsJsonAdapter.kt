/*
 * Reads and writes InviterDetails under snake_case JSON names. fromJson puts each known name into
 * a local and clears one bit of mask0 for each parameter it sees. It then builds the object
 * through the plain constructor when all seven names were present. Otherwise it uses the Kotlin
 * default-arguments constructor, found by reflection and cached in constructorRef, so absent names
 * fall back to the class defaults. Only invite_type rejects a JSON null; the six other properties
 * accept it.
 */
package com.britezo.ovia.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.unexpectedNull

class InviterDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InviterDetails>() {
  /**
   * Positions 0 to 6 match the branch numbers in fromJson and the bits 1, 2, 4, 8, 16, 32 and 64
   * cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("inviter_id", "inviter_name",
      "invite_type", "invitee_name", "invitee_relationship", "invite_code", "children")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "inviterId")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "inviterType")

  private val nullableListOfInviterChildAdapter: JsonAdapter<List<InviterChild>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InviterChild::class.java),
      emptySet(), "children")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("InviterDetails").append(')') }

  public override fun fromJson(reader: JsonReader): InviterDetails {
    var inviterId: String? = null
    var inviterName: String? = null
    // This is a placeholder only: if invite_type is absent, its bit stays set and the constructor
    // uses its own default instead of this value.
    var inviterType: Int? = 0
    var inviteeName: String? = null
    var inviteeRelationship: String? = null
    var inviteCode: String? = null
    var children: List<InviterChild>? = null
    // Starts with all bits set, meaning every parameter takes its default; reading a name clears
    // that parameter's bit, even when the value read is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          inviterId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          inviterName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // A JSON null for invite_type throws because the property is a non-null Int.
          inviterType = intAdapter.fromJson(reader) ?: throw unexpectedNull("inviterType",
              "invite_type", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          inviteeName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          inviteeRelationship = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          inviteCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          children = nullableListOfInviterChildAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only the low seven bits cleared, so this matches only when all seven names
    // were read. For example, with just inviter_id and children present, mask0 is -1 and not 1 and
    // not 64, which is 0xffffffbe, so the reflective branch runs.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InviterDetails(
          inviterId,
          inviterName,
          inviterType!!,
          inviteeName,
          inviteeRelationship,
          inviteCode,
          children
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
      val localConstructor: Constructor<InviterDetails> = this.constructorRef ?:
        InviterDetails::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
            List::class.java, Int::class.javaPrimitiveType,
            DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the constructor's parameter list: the seven values, then mask0
      // telling it which ones to replace with defaults, then null for the marker parameter.
      return localConstructor.newInstance(
          inviterId,
          inviterName,
          inviterType,
          inviteeName,
          inviteeRelationship,
          inviteCode,
          children,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: InviterDetails?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, nulls included; whether a null keeps its name in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("inviter_id")
    nullableStringAdapter.toJson(writer, value_.inviterId)
    writer.name("inviter_name")
    nullableStringAdapter.toJson(writer, value_.inviterName)
    writer.name("invite_type")
    intAdapter.toJson(writer, value_.inviterType)
    writer.name("invitee_name")
    nullableStringAdapter.toJson(writer, value_.inviteeName)
    writer.name("invitee_relationship")
    nullableStringAdapter.toJson(writer, value_.inviteeRelationship)
    writer.name("invite_code")
    nullableStringAdapter.toJson(writer, value_.inviteCode)
    writer.name("children")
    nullableListOfInviterChildAdapter.toJson(writer, value_.children)
    writer.endObject()
  }

  /**
   * Filled on the first use of the reflective path so that later reads skip the lookup. Volatile
   * makes the stored reference visible across threads, and a race at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<InviterDetails>? = null
}
