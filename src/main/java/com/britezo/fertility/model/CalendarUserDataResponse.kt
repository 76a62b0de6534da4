/*
 * Moshi-generated model that reads calendar user data sections from the JSON field "1148".
 */
package com.britezo.fertility.model

import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CalendarUserDataResponse(
    @Json(name = "1148") val userDataSections: CalendarUserDataSections
)
