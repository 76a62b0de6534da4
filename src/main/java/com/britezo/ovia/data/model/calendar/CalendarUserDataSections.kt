/*
 * Top-level calendar payload pairing data sections keyed by integer id with the notes sections.
 */
package com.britezo.ovia.data.model.calendar

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CalendarUserDataSections(
    @Json(name = "data_sections")
    val dataSectionMap: Map<Int, CalendarDataSection>,
    @Json(name = "notes_sections")
    val notesSections: List<CalendarNotesSection>
)
