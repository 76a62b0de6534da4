/*
 * Response wrapper whose single field is read from the JSON key "1148"; generateAdapter makes
 * Moshi use the generated adapter below.
 */
package com.dordevan.calendar.fertility.data.model

import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CalendarUserDataResponse (
    @Json(name = "1148") val userDataSections: CalendarUserDataSections,
)
