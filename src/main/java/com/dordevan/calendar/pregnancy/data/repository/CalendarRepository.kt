/*
 * Loads and deletes calendar entries through two services. fetchSummaryData takes the month
 * response from CalendarRetrofitService, pairs notes and milestones with their uploaded images and
 * groups entries under the user's sections. fetchCalendarData asks OviaRestService for several
 * properties and folds the returned rows into one CalendarDay per date. deleteData turns TrackData
 * entries into one deletion request per type and adds image removals for entries that carry an
 * image URL.
 */
package com.dordevan.calendar.pregnancy.data.repository

import androidx.collection.ArrayMap
import calendar.notes.CalendarDay
import calendar.notes.CalendarNoteEntry
import calendar.notes.CalendarSummary
import calendar.notes.DayNotes
import com.dordevan.calendar.pregnancy.data.model.CalendarUserDataResponse
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.data.model.TrackData
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.AppUtils
import java.net.MalformedURLException
import java.net.URL
import java.time.LocalDate
import java.util.Locale

class CalendarRepository(
    private val oviaRestService: OviaRestService,
    private val restService: CalendarRetrofitService,
    private val config: AppPreferences
) {
    /**
     * The date only selects the month, and the call throws UserNotAuthorizedException when no
     * access token is stored.
     */
    suspend fun fetchSummaryData(date: LocalDate): CalendarSummary {
        val response = restService.getCalendarUserData(date)
        return buildCalendarSections(response)
    }

    suspend fun fetchCalendarData(date: LocalDate) =
        NetworkUtils.fetchData(
            {
                // notes, milestones, doctor appointments and 1001
                val propertyIds = AppUtils.joinInts(501, 502, 529, 1001)
                oviaRestService.getCalendarData(propertyIds, date)
            },
            { response -> toDailySummaries(response) }
        )

    suspend fun deleteData(entries: List<TrackData>) {
        val builder = UpdatableBuilder.Builder()
        // Each type becomes one mapped property keyed by datetime; if two entries of a type share
        // a datetime, associate keeps only the last one. Types other than 501, 502 and 529 skip
        // ahead to the next group.
        entries.groupBy { it.type }.forEach { (type, entriesList) ->
            val property = when (type) {
                // notes and milestones
                501, 502 ->
                    entriesList.associate {
                        it.datetime to mapOf(
                            it.subtype.toString() to 1
                        )
                    }

                // doctor appointments
                529 ->
                    entriesList.associate {
                        it.datetime to 1
                    }

                else -> return@forEach
            }
            builder.addBasicMappedProperty(type.toString(), property)
        }
        // entries with an image also get their image deleted, as a nested mapping
        val imageMapping = entries.filter {
            !it.imageUrl.isNullOrEmpty()
        }.associate {
            it.datetime to mapOf(
                it.type.toString() to 1
            )
        }
        if (imageMapping.isNotEmpty()) {
            builder.addBasicMappedProperty(
                "1067",
                imageMapping
            )
        }
        NetworkUtils.updateData(oviaRestService::deleteDataCoroutine, builder)
    }

    /**
     * Sections keep the order of notesSections, and a section id other than 501, 502 or 529 gets
     * an empty list. Images are indexed once and shared by notes and milestones.
     */
    private fun buildCalendarSections(response: CalendarUserDataResponse): CalendarSummary {
        val imageData = mapDataValues(response.entryImages)
        val sectionsList = response.userDataSections.notesSections.map { section ->
            val values = when (section.id) {
                501 -> mapTrackData(response.notes, imageData)
                502 -> mapTrackData(response.milestones, imageData)
                529 -> mapAppointments(response.doctorAppointment)
                else -> emptyList()
            }
            DayNotes(
                calendarNotesSection = section,
                data = values
            )
        }

        return CalendarSummary(
            entrySections = sectionsList,
            logDataSections = response.userDataSections.dataSectionMap.values.toList(),
        )
    }

    /**
     * Keys each image value by subtype and datetime. For example, subtype 501 with datetime D
     * gives "501_D", which matches the key mapTrackData builds from a note's type.
     */
    @Suppress("MagicNumber")
    private fun mapDataValues(list: List<Data>) =
        ArrayMap<String, String?>(list.size).apply {
            list.forEach {
                this[String.format(
                    Locale.US,
                    "%d_%s",
                    it.subtype,
                    it.datetime
                )] = it.stringValue
            }
        }

    @Suppress("MagicNumber")
    private fun mapTrackData(
        list: List<TrackData>,
        imageData: Map<String, String?>
    ) = list.map { data ->
        val key = String.format(Locale.US, "%d_%s", data.type, data.datetime)
        // An empty image value counts as no image. A found URL is also written back into the input
        // TrackData, so that object now carries the resolved URL.
        val imageUrl = imageData[key]?.takeIf { it.isNotEmpty() }?.let {
            resolveImageUrl(it)
        }
        if (imageUrl != null) {
            data.imageUrl = imageUrl
        }
        CalendarNoteEntry(data.datetime, data, imageUrl)
    }

    private fun mapAppointments(list: List<TrackData>) =
        Appointment.groupByDateTime(list).map {
            CalendarNoteEntry(it.datetime, it)
        }

    /**
     * A value that parses as a URL with a known protocol is kept as it is; anything else, such as
     * a bare file name, is prefixed with a base path containing config.userCode.
     */
    private fun resolveImageUrl(url: String): String {
        return try {
            // throws when the value is not an absolute URL
            URL(url)
            url
        } catch (e: MalformedURLException) {
            "https://s3.amazonaws.com/example-bucket/user_images/${config.userCode}/$url"
        }
    }

    private fun toDailySummaries(response: List<ResponseData>): Map<LocalDate, CalendarDay> {
        val result = mutableMapOf<LocalDate, CalendarDay>()

        response.forEach { responseData ->
            responseData.data.forEach { dayData ->
                val dateString = if (dayData.datetime.length > "yyyy-MM-dd".length) {
                    dayData.datetime.slice(0..<"yyyy-MM-dd".length)
                } else {
                    dayData.datetime
                }
                val date = LocalDate.parse(dateString)
                // Several properties on the same day accumulate into a single CalendarDay.
                result.getOrPut(date) { CalendarDay() }.applyEvent(
                    responseData.property
                )
            }
        }
        return result
    }

    companion object
}
