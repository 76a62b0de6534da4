/*
 * Holds one calendar summary parsed from JSON: the user data sections, the entry images and three
 * TrackData lists, each bound to a numeric key.
 */
package com.dordevan.pregnancy.model

import com.dordevan.doctorappointment.data.model.TrackData
import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All five properties are non-null, so the adapter rejects any response that lacks one of these
 * keys.
 */
@JsonClass(generateAdapter = true)
class CalendarSummaryResponse(
    @Json(name = "1148")
    val userDataSections: CalendarUserDataSections,
    @Json(name = "506")
    val entryImages: List<Data>,
    @Json(name = "501")
    val notes: List<TrackData>,
    @Json(name = "502")
    val milestones: List<TrackData>,
    @Json(name = "529")
    val doctorAppointment: List<TrackData>
)
