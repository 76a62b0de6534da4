/*
 * Reads and writes CalendarUserDataSections through Moshi, delegating each field to a nested
 * adapter resolved once at construction. fromJson matches names against options by index, keeps
 * the last value seen for a repeated name and skips unknown names. It throws when either field is
 * null or absent. toJson writes both fields in a fixed order and rejects a null value.
 */
package com.britezo.ovia.data.model.calendar

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class CalendarUserDataSectionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalendarUserDataSections>() {
  /**
   * Positions here are the indexes selectName returns, so reordering the names requires reordering
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data_sections",
      "notes_sections")

  private val mapOfIntCalendarDataSectionAdapter: JsonAdapter<Map<Int, CalendarDataSection>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      CalendarDataSection::class.java), emptySet(), "dataSectionMap")

  private val listOfCalendarNotesSectionAdapter: JsonAdapter<List<CalendarNotesSection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CalendarNotesSection::class.java),
      emptySet(), "notesSections")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CalendarUserDataSections").append(')')
    }

  public override fun fromJson(reader: JsonReader): CalendarUserDataSections {
    var dataSectionMap: Map<Int, CalendarDataSection>? = null
    var notesSections: List<CalendarNotesSection>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the name matched neither option.
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null fails at once, before the rest of the object is read.
            dataSectionMap = mapOfIntCalendarDataSectionAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("dataSectionMap", "data_sections", reader)
        }
        1 -> {
            notesSections = listOfCalendarNotesSectionAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("notesSections", "notes_sections", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject, so a payload lacking a field is read to its end
    // before this throws.
    return CalendarUserDataSections(
        dataSectionMap = dataSectionMap ?: throw Util.missingProperty("dataSectionMap", "data_sections", reader),
        notesSections = notesSections ?: throw Util.missingProperty("notesSections", "notes_sections", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CalendarUserDataSections?) {
    if (value_ == null) {
      // Nullable writes need this adapter wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data_sections")
    mapOfIntCalendarDataSectionAdapter.toJson(writer, value_.dataSectionMap)
    writer.name("notes_sections")
    listOfCalendarNotesSectionAdapter.toJson(writer, value_.notesSections)
    writer.endObject()
  }
}
