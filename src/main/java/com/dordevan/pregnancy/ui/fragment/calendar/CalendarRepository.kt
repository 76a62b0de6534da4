/*
 * CalendarRepository turns calendar responses from PregnancyRestService into UI data.
 * fetchCalendarData requests properties 501, 502, 529 and 1001 for a date. parseResponse splits
 * the Retrofit response into a body or a RestError, and buildCalendarData reduces that body to
 * per-property sets of dates. fetchSummarySectionData passes the summary response to
 * buildCalendarEntries, which builds note sections and resolves image URLs for them. deleteData
 * and parseResponse report results as a pair in which one side is null.
 */
package com.dordevan.pregnancy.ui.fragment.calendar

import android.content.Context
import android.content.res.Resources
import androidx.collection.ArrayMap
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.data.model.TrackData
import config.Configuration
import com.dordevan.pregnancy.model.AddEntryData
import com.dordevan.pregnancy.model.CalendarEntryData
import com.dordevan.pregnancy.model.CalendarEntrySection
import com.dordevan.pregnancy.model.CalendarSummaryResponse
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.utils.ActivityHelpers
import com.britezo.ovia.utils.UnknownPropertyLogger
import model.CalendarData
import restservice.PregnancyRestService
import retrofit2.Response
import timber.log.Timber
import java.net.MalformedURLException
import java.net.URL
import java.time.LocalDate
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Repository for fetching app-calendar data.
 */
internal class CalendarRepository(
    private val service: PregnancyRestService,
    private val configuration: Configuration
) {

    /**
     * Returns the notes sections, each filled with entries, paired with every data-section entry
     * from the response.
     */
    private fun buildCalendarEntries(
        context: Context,
        response: CalendarSummaryResponse
    ): Pair<List<CalendarEntrySection>, List<CalendarEntryData>> {
        val userDataSections: MutableList<CalendarEntrySection> = ArrayList()
        // Keys use the format "<subtype>_<datetime>", for example "501_<datetime>". The lookup
        // below must build the same key, or no image will match. If two images share a key, the
        // later one overwrites the earlier.
        val entryImages = ArrayMap<String, String>(response.entryImages.size)
        for (imageData in response.entryImages) {
            entryImages[String.format(
                Locale.US,
                "%d_%s",
                imageData.subtype,
                imageData.datetime
            )] = imageData.stringValue
        }

        // Each notes section yields exactly one CalendarEntrySection, in response order. Each
        // section gets its own fresh entries list.
        response.userDataSections.notesSections.forEach {
            val entries: MutableList<CalendarEntryData> = ArrayList()
            // 529: doctor appointments section
            if (it.id == 529) {
                // Entry text is the formatted time, two spaces, then the appointment title. The
                // entry is keyed by the appointment id.
                for (appointment: Appointment in Appointment.fromResponse(response.doctorAppointment)) {
                    val table = CalendarEntryData(
                        appointment.id,
                        "${
                            DateTimeUtils.formatTime(
                                context,
                                appointment.time,
                                false
                            )
                        }  ${appointment.getTitle(context.resources)}",
                        false
                    )
                    // Keeps the source object so that later handlers can reach the full
                    // appointment.
                    table.originalValue = appointment
                    entries.add(table)
                }
            } else {
                // 501: notes, 502: milestones
                val trackDataList: List<TrackData> = when (it.id) {
                    501 -> response.notes
                    502 -> response.milestones
                    else -> {
                        // An unhandled section id still yields a section, but with no entries.
                        Timber.w("Track data section ${it.title} with id = ${it.id} not handled")
                        emptyList()
                    }
                }

                trackDataList.forEach { trackData ->
                    val table = CalendarEntryData(trackData.datetime, trackData.description, true)
                    table.title = getTrackTitle(context.resources, trackData)
                    table.originalValue = trackData
                    // Only entries whose subtype and datetime match an entryImages key get an
                    // image.
                    entryImages[String.format(
                        Locale.US,
                        "%d_%s",
                        trackData.subtype,
                        trackData.datetime
                    )]?.let { url ->
                        // skip empty image values
                        if (url.isNotEmpty()) {
                            // URL(url) serves only as a check. An absolute URL is kept unchanged;
                            // any other value is treated as relative to the user's folder.
                            try {
                                URL(url)
                                table.image = url
                            } catch (ignored: MalformedURLException) { // image value is a path relative to the user's folder
                                // For example, the value "a.jpg" becomes AWS_IMAGE_BASE_URL +
                                // userId + "/a.jpg".
                                table.image = AWS_IMAGE_BASE_URL + configuration.userId + "/" + url
                            }
                        }
                    }
                    // Writes the resolved image back onto the response's TrackData. The value
                    // stays null when no non-empty image matched.
                    trackData.image = table.image
                    entries.add(table)
                }
            }
            val eventType = CalendarEntrySection(it)

            eventType.data = entries
            userDataSections.add(eventType)
        }

        // Flattens every list in dataSectionMap, in the map's iteration order.
        return userDataSections to response.userDataSections.dataSectionMap.values.flatten()
    }

    /**
     * With full=false it keeps the first 10 characters of the datetime, so "YYYY-MM-DDThh:mm"
     * becomes "YYYY-MM-DD". Every datetime must therefore have at least 10 characters. Duplicates
     * collapse in the returned set.
     */
    private fun extractDates(list: List<Data>, full: Boolean): Set<String> =
        list.map { if (full) it.datetime else it.datetime.slice(0..9) }.toSet()

    /**
     * Returns properly constructed data objects if the response network request succeeds. Returns a query
     * failure if the network request or response is unable to be parsed.
     */
    private fun parseResponse(response: Response<List<ResponseData>>):
            Pair<List<ResponseData>?, RestError?> {
        return try {
            // An empty or null body counts as a failure, just like a non-2xx status.
            if (!response.isSuccessful || response.body().isNullOrEmpty()) {
                null to RestError.fromUnsuccessfulResponse(response)
            } else {
                response.body() to null
            }
        } catch (exception: Exception) {
            // This also catches exceptions thrown while building the RestError.
            Timber.e("Exception handling calendar data response: $exception")
            null to RestError(exception)
        }
    }

    /**
     * When the first element is null, every set stays empty and only the error is passed through.
     * The LinkedHashSets drop repeated dates and keep first-seen order.
     */
    fun buildCalendarData(parsedData: Pair<List<ResponseData>?, RestError?>): CalendarData {
        // Create sets to avoid duplicate entries with the same date
        val uda = LinkedHashSet<String>()
        val notes = LinkedHashSet<String>()
        val milestones = LinkedHashSet<String>()
        val doctorAppointment = LinkedHashSet<String>()

        parsedData.first?.forEach { data: ResponseData ->
            when (data.property) {
                501 -> notes.addAll(extractDates(data.data, false))
                502 -> milestones.addAll(extractDates(data.data, false))
                // Property 1001 keeps the full datetime; the other properties are reduced to the
                // day.
                1001 -> uda.addAll(extractDates(data.data, true))
                529 -> doctorAppointment.addAll(
                    extractDates(data.data, false)
                )
                else -> UnknownPropertyLogger.log(data.property)
            }
        }

        // Argument order is uda, milestones, doctorAppointment, notes, then the error.
        return CalendarData(uda, milestones, doctorAppointment, notes, parsedData.second)
    }

    /**
     * @return data marked present for activities that are present for a calendar, as well a failure for a
     * given request.
     */
    suspend fun fetchCalendarData(date: LocalDate): CalendarData {
        // notes, milestones, doctor appointments and user data
        val properties = ActivityHelpers.joinProperties(
            501,
            502,
            529,
            1001
        )
        // Any exception thrown by getCalendarData itself is not caught here and reaches the
        // caller.
        return buildCalendarData(parseResponse(service.getCalendarData(properties, date)))
    }

    /**
     * @return A pair of notes section and data section to be shown to the user.
     */
    suspend fun fetchSummarySectionData(
        context: Context,
        date: LocalDate
    ): Pair<List<CalendarEntrySection>, List<CalendarEntryData>> {
        // There is no try/catch, so network or parse exceptions propagate to the caller, unlike in
        // deleteData.
        return buildCalendarEntries(context, service.getCalendarSummary(date))
    }

    suspend fun deleteData(updatable: Updatable): Pair<PropertiesStatus?, RestError?> {
        return try {
            // Any exception becomes a RestError, so the caller always receives exactly one
            // non-null side.
            service.deleteDataCoroutine(updatable) to null
        } catch (e: Exception) {
            null to RestError(e)
        }
    }

    /**
     * Returns null for subtypes other than 501 and 502, after logging them.
     */
    private fun getTrackTitle(resources: Resources, data: TrackData): String? {
        return when (data.subtype) {
            501 -> AddEntryData.getNote(data.code).getText(resources)
            502 -> AddEntryData.getMilestone(data.code).getText(resources)
            else -> {
                UnknownPropertyLogger.log(data.subtype)
                null
            }
        }
    }

    companion object {
        private const val AWS_IMAGE_BASE_URL = "https://s3.amazonaws.com/example-bucket/user_images/"
    }
}
