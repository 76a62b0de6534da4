/*
 * Holds one calendar user-data response: the section layout plus image, note, milestone and
 * appointment lists, each read from a numeric JSON key.
 */
package com.dordevan.calendar.pregnancy.data.model

import com.dordevan.doctorappointment.data.model.TrackData
import com.britezo.ovia.data.model.calendar.CalendarUserDataSections
import com.britezo.ovia.domain.model.Data
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi converts this class through CalendarUserDataResponseJsonAdapter instead of by reflection.
 */
@JsonClass(generateAdapter = true)
class CalendarUserDataResponse(
    @Json(name = "1148") val userDataSections: CalendarUserDataSections,
    @Json(name = "506") val entryImages: List<Data>,
    @Json(name = "501") val notes: List<TrackData>,
    @Json(name = "502") val milestones: List<TrackData>,
    @Json(name = "529") val doctorAppointment: List<TrackData>
)
