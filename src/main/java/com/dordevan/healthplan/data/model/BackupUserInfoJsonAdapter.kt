/*
 * Converts BackupUserInfo to and from a JSON object with four numeric-string keys, each holding a
 * string array. fromJson walks the object's fields once, matches each name against options and
 * hands every array to one shared list adapter. toJson writes the four keys in a fixed order
 * through that same adapter. Both directions require every field, so a missing or null array makes
 * reading fail.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class BackupUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BackupUserInfo>() {
  /**
   * selectName returns the position of the matched name in this list, so 0 to 3 map to firstName,
   * lastName, birthday and zipCode; reordering these strings means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("69", "70", "38", "50")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "firstName")

  override fun fromJson(reader: JsonReader): BackupUserInfo {
    var firstName: List<String>? = null
    var lastName: List<String>? = null
    var birthday: List<String>? = null
    var zipCode: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, it is read twice and the later array replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> firstName = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("firstName",
            "69", reader)
        1 -> lastName = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("lastName",
            "70", reader)
        2 -> birthday = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("birthday",
            "38", reader)
        3 -> zipCode = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("zipCode", "50",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null left here means the key never appeared; for example, an object with only 69, 70 and
    // 38 fails on zipCode with missingProperty.
    return BackupUserInfo(
        firstName = firstName ?: throw missingProperty("firstName", "69", reader),
        lastName = lastName ?: throw missingProperty("lastName", "70", reader),
        birthday = birthday ?: throw missingProperty("birthday", "38", reader),
        zipCode = zipCode ?: throw missingProperty("zipCode", "50", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BackupUserInfo?) {
    if (value_ == null) {
      // Refusing null keeps this adapter non-null; wrapping it with nullSafe() is the way to write
      // a null BackupUserInfo.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("69")
    listOfStringAdapter.toJson(writer, value_.firstName)
    writer.name("70")
    listOfStringAdapter.toJson(writer, value_.lastName)
    writer.name("38")
    listOfStringAdapter.toJson(writer, value_.birthday)
    writer.name("50")
    listOfStringAdapter.toJson(writer, value_.zipCode)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("BackupUserInfo").append(')')
  }
}
