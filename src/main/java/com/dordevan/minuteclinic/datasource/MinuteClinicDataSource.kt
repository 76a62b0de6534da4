/*
 * Looks up nearby clinics, their details, appointment slots and bookings through the CVS REST
 * service, and keeps the user's current selection between calls. A search starts with
 * getClinicsWithZipCode, which first turns the zip into coordinates, or with
 * getClinicsWithLatLong. Both reset the results, list the clinics and then add details to them,
 * storing failures on results.error instead of throwing. Once clinic and latLong are set,
 * getAppointmentSlots fills a cache keyed by date, and getSelectedSlotDateTime and
 * scheduleAppointment read that cache through selectedDate and selectedSlotIndex, so slots must be
 * loaded before booking. CVS failures go to analytics through logCvsError and become display text
 * through parseCvsError.
 */
package com.dordevan.minuteclinic.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordevan.minuteclinic.MinuteClinicTimeUtils
import com.dordevan.minuteclinic.R.string as StringRes
import com.dordevan.minuteclinic.models.AppointmentSlotsResults
import com.dordevan.minuteclinic.models.ClinicData
import com.dordevan.minuteclinic.models.ClinicDetails
import com.dordevan.minuteclinic.models.ClinicResultsData
import com.dordevan.minuteclinic.models.CvsAppointmentInfo
import com.dordevan.minuteclinic.models.CvsClinicDetailsResults
import com.dordevan.minuteclinic.models.CvsClinicResults
import com.dordevan.minuteclinic.models.CvsHoldPlaceInLine
import com.dordevan.minuteclinic.models.CvsHoldPlaceInLineInfo
import com.dordevan.minuteclinic.models.CvsScheduleAppointment
import com.dordevan.minuteclinic.models.HoldPlaceInLineResult
import com.dordevan.minuteclinic.models.PatientInfo
import com.dordevan.minuteclinic.models.ScheduleAppointmentResult
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.utils.DisplayMessage
import com.britezo.ovia.network.OviaRestService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.Response
import app.analytics.Analytics
import app.config.RemoteConfig
import timber.log.Timber

/**
 * All state lives in this instance: callers assign clinic, latLong, selectedDate and
 * selectedSlotIndex directly, then call the suspend methods that read them.
 */
class MinuteClinicDataSource(
    private val oviaRestService: OviaRestService,
    private val cvsRestService: CvsRestService,
    private val config: AppConfig,
    private val remoteConfig: RemoteConfig
) {

    /**
     * Replacing the clinic empties the slot cache, because cache keys hold only the date and not
     * the clinic, so stale slots from another clinic would otherwise be reused.
     */
    var clinic: ClinicData? = null
        set(value) {
            field = value
            timeSlotsByDate.clear()
        }
    /**
     * Same cache reset as clinic; the first element is passed to the slot query and sent as
     * visitCode when holding a place or booking.
     */
    var latLong: Pair<String, String>? = null
        set(value) {
            field = value
            timeSlotsByDate.clear()
        }
    var zipCode = ""

    private var clinicResults = ClinicResultsData()
        set(value) {
            field = value
        }
    /**
     * Read-only view of the current search; each search replaces the whole object rather than
     * appending to the previous one.
     */
    val results: ClinicResultsData
        get() = clinicResults

    /**
     * -1 means nothing is selected; otherwise this counts only slots that formatTime can render,
     * in the order getAppointmentSlots lists them.
     */
    var selectedSlotIndex = -1 // index of the selected time slot for the selected date
    /**
     * Keys are LocalDate.toString() values (ISO yyyy-MM-dd) and values are raw CVS slot strings;
     * an empty list means the date was fetched and had no slots.
     */
    private val timeSlotsByDate: MutableMap<String, List<String>> = mutableMapOf()
    var selectedDate: LocalDate = LocalDate.now()

    /**
     * Kotlin's toString on a null Int or String gives the text "null", so every event carries all
     * three parameters.
     */
    private fun logCvsError(api: String, httpStatus: Int?, cvsError: String?) {
        Analytics.logEventWithParams(
            "CVSAPIError", mapOf("api" to api, "httpStatusCode" to httpStatus.toString(), "cvsErrorCode" to cvsError.toString())
        )
    }

    /**
     * Returns display times for selectedDate, requesting CVS only when the date is not cached, and
     * returns the default error when clinic or latLong is unset or nothing could be cached.
     */
    internal suspend fun getAppointmentSlots(): AppointmentSlotsResults {
        val clinic = clinic
        val latLong = latLong
        if (clinic == null || latLong == null) {
            return AppointmentSlotsResults(error = DisplayMessage.create(StringRes.no_times_default_error))
        }
        val startDate = selectedDate.toString()
        // On a cache hit no request is made, and the next day is fetched alongside, so moving
        // forward one day needs no new request.
        if (!timeSlotsByDate.containsKey(startDate)) {
            // download time slots for the selected date and the following day
            val nextDate = selectedDate.plusDays(1).toString()
            var httpStatus: Int? = null
            var cvsStatus: String? = null
            try {
                val response = cvsRestService.getAppointmentSlots(clinic.id, latLong.first, startDate, nextDate)
                httpStatus = response.code()
                // A missing body throws here and lands in the catch with httpStatus already
                // recorded.
                val body = response.body()!!
                cvsStatus = body.availableTimeSlotsResponse.header.statusCode
                // Both days are stored even when the response omits them, as empty lists, so a day
                // with no slots is not requested again.
                if (response.isSuccessful) {
                    timeSlotsByDate[startDate] =
                        body.availableTimeSlotsResponse.details.find { detail -> detail.visitDate == startDate }?.timeSlots
                            ?: listOf()
                    timeSlotsByDate[nextDate] =
                        body.availableTimeSlotsResponse.details.find { detail -> detail.visitDate == nextDate }?.timeSlots
                            ?: listOf()
                } else {
                    logCvsError("timeSlots", response.code(), cvsStatus)
                    AppointmentSlotsResults(
                        error = DisplayMessage.create(StringRes.no_times_default_error)
                    )
                }
            } catch (e: Exception) {
                logCvsError("timeSlots", httpStatus, cvsStatus)
                AppointmentSlotsResults(
                    error = DisplayMessage.create(StringRes.no_times_default_error)
                )
            }
        }
        // Null only when the fetch failed, because a successful fetch always stores this key; that
        // case falls through to the error result.
        val slotsForDate = timeSlotsByDate[startDate]
        if (slotsForDate != null) {
            val times = mutableListOf<String>()
            for (slot in slotsForDate) {
                // Slots whose time cannot be formatted are dropped, and getSelectedSlotDateTime
                // applies the same filter so indexes match this list.
                val dateTime = MinuteClinicTimeUtils.parseSlot(slot, selectedDate)
                val timeString = MinuteClinicTimeUtils.formatTime(dateTime)
                if (timeString != null) {
                    times += timeString
                }
            }
            return AppointmentSlotsResults(times, null)
        } else {
            return AppointmentSlotsResults(error = DisplayMessage.create(StringRes.no_times_default_error))
        }
    }

    /**
     * Fills in details on clinics already held in clinicResults, matching them by id; on failure
     * it sets clinicResults.error or only logs, and it never throws.
     */
    private suspend fun getClinicDetailsFromCvs(clinicCodes: List<String>) {
        // get additional details for each clinic (hours, etc.)
        var response: Response<CvsClinicDetailsResults>? = null
        var cvsStatus: String? = null
        // Codes equal to "0" are left out, e.g. ["12", "0", "34"] becomes "12,34".
        val codes = clinicCodes.filter { s -> s != "0" }.joinToString(",")
        try {
            response = cvsRestService.getClinicDetails(codes)
            val body = response.body()!!.locatorResponse!!
            cvsStatus = body.header!!.statusCode
            if (response.isSuccessful) {
                body.listOfClinics!!.clinicList!!.clinicInfo!!.forEach { info ->
                    val clinicId = info.clinicId ?: return@forEach
                    // Ids that are missing or absent from the current clinic list are skipped, so
                    // details never add new clinics.
                    val clinicData = clinicResults.clinics.find { c -> c.id == clinicId } ?: return@forEach
                    val details = ClinicDetails(
                        visitToday = info.dynamicInfo?.visitTodayStatus == "Y",
                        visitAnotherDay = info.dynamicInfo?.visitAnotherDayStatus == "Y",
                        holdMyPlaceInLine = info.dynamicInfo?.hmpilEnabledStatus == "Y",
                        closureInfo = info.dynamicInfo?.minuteClinicTempHours?.map { h -> h.exceptionMessage ?: "" },
                        waitTime = info.dynamicInfo?.walkInWaitTime,
                        servicesOffered = info.dynamicInfo?.servicesOffered ?: mapOf(),
                        tempHours = info.dynamicInfo?.minuteClinicTempHours ?: listOf(),
                        timeZone = info.timeZone
                    )
                    clinicData.details = details
                }
                // Details are still applied when the status is non-zero; that case is only logged,
                // and a non-numeric status throws from toInt into the catch.
                if (cvsStatus == null || cvsStatus.toInt() != 0) {
                    logCvsError("details", response.code(), cvsStatus)
                }
            } else {
                val error = parseCvsError(response, "locatorResponse", "details")
                clinicResults.error = error
            }
        } catch (e: Exception) {
            // No response means the request itself failed, so it is only logged and results.error
            // is left as it was.
            if (response == null) {
                logCvsError("details", null, null)
            } else if (cvsStatus == null) {
                // no status could be read from the response body
                val error = parseCvsError(response, "locatorResponse", "details")
                clinicResults.error = error
            } else {
                logCvsError("details", response.code(), cvsStatus)
                // No errorSource is passed because the line above already logged, which avoids a
                // second analytics event.
                val error = parseCvsError(response, "locatorResponse")
                clinicResults.error = error
            }
        }
    }

    /**
     * Lists clinics around the coordinates into clinicResults.clinics and returns their codes, so
     * the caller can decide whether a details request is needed.
     */
    private suspend fun getClinicsFromCvs(latitude: String, longitude: String): List<String> {
        // get the list of clinics for the latitude and longitude
        var response: Response<CvsClinicResults>? = null
        var cvsStatus: String? = null
        val clinicCodes = mutableListOf<String>()
        try {
            response = cvsRestService.getClinics(latitude, longitude)
            val body = response.body()!!.locatorResponse!!
            cvsStatus = body.header!!.statusCode
            // The response must be HTTP-successful and carry status code 0; anything else is
            // turned into a display error.
            if (!response.isSuccessful || cvsStatus!!.toInt() != 0) {
                val error = parseCvsError(response, "locatorResponse", "list")
                clinicResults.error = error
            } else {
                body.listOfClinics!!.clinicList!!.clinicInfo!!.forEach { clinicInfo ->
                    val code = clinicInfo.clinicId!!
                    clinicCodes += code
                    val static = clinicInfo.staticInfo!!
                    clinicResults.clinics += ClinicData(
                        id = code,
                        address = static.address,
                        lat = static.geographicLat,
                        long = static.geographicLong,
                        distance = static.distance ?: "-1",
                        hours = static.clinicHours ?: listOf(),
                        clinicPhone = static.clinicPhone
                    )
                }
            }
        } catch (e: Exception) {
            if (response == null) {
                logCvsError("list", null, null)
            } else if (cvsStatus == null) {
                // no status could be read from the response body
                val error = parseCvsError(response, "locatorResponse", "list")
                clinicResults.error = error
            } else {
                logCvsError("list", response.code(), cvsStatus)
                // A successful response has no error body to parse, so a failure after success,
                // such as a missing clinic list, gets the generic "Error" text.
                val error = if (response.isSuccessful) DisplayMessage.ofText("Error") else parseCvsError(response, "locatorResponse")
                clinicResults.error = error
            }
        }
        // After an exception this returns the codes gathered so far, and the clinics added before
        // it stay in the results.
        return clinicCodes
    }

    internal suspend fun getClinicsWithLatLong(latitude: String, longitude: String) {
        // A fresh result object is created so errors and clinics from a previous search do not
        // carry over.
        clinicResults = ClinicResultsData()
        try {
            val clinicCodes = getClinicsFromCvs(latitude, longitude)
            if (clinicCodes.isNotEmpty()) {
                getClinicDetailsFromCvs(clinicCodes)
            }
        } catch (e: Exception) {
            // errors are ignored here
        }
    }

    internal suspend fun getClinicsWithZipCode(zip: String) {
        clinicResults = ClinicResultsData()
        try {
            // Null means the lookup failed, and the reason is already stored on
            // clinicResults.error.
            val latLong = getLatitudeAndLongitude(zip) ?: return
            val clinicCodes = getClinicsFromCvs(latLong.first, latLong.second)
            if (clinicCodes.isNotEmpty()) {
                getClinicDetailsFromCvs(clinicCodes)
            }
        } catch (e: Exception) {
            // errors are ignored here
        }
    }

    /**
     * Uses only the first match the service returns and gives the coordinates back as strings.
     */
    private suspend fun getLatitudeAndLongitude(zipcode: String): Pair<String, String>? {
        val response = cvsRestService.getLatitudeAndLongitude(zipcode)
        if (response.isSuccessful) {
            val latLong = response.body()?.latLong
            if (latLong == null || latLong.isEmpty()) {
                clinicResults.error = DisplayMessage.ofText("Location error")
                return null
            }
            return Pair(latLong[0].latitude.toString(), latLong[0].longitude.toString())
        } else {
            clinicResults.error = RestError.fromUnsuccessfulResponse(response)
            return null
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException when clinic or latLong is unset; request
     * exceptions are not caught here and reach the caller.
     */
    internal suspend fun holdPlaceInLine(info: PatientInfo): HoldPlaceInLineResult {
        val clinic = requireNotNull(clinic)
        val latLong = requireNotNull(latLong)
        with(clinic) {
            val body = CvsHoldPlaceInLine(
                CvsHoldPlaceInLineInfo(
                    clinicId = id,
                    addressStreet = address?.street,
                    addressCity = address?.city,
                    addressState = address?.state,
                    addressZip = address?.zip,
                    consumerFirstName = info.firstName,
                    consumerLastName = info.lastName,
                    dateOfBirth = info.dateOfBirth,
                    visitCode = latLong.first,
                    gender = info.sex,
                    consumerEmail = info.email,
                    consumerPhone = info.phone,
                    consumerZip = info.zip,
                    timeZone = details?.timeZone,
                    geographicLat = lat,
                    geographicLong = long,
                    isMobile = if (info.isMobile) "Y" else "N",
                    isEmailAllowed = "Y",
                    canText = if (info.canText) "Y" else "N",
                    checkInReminder = "30",
                    visitDate = selectedDate.toString()
                )
            )
            val response = cvsRestService.holdPlaceInLine(body)

            return if (response.isSuccessful) {
                // Each field may be null on success when the body lacks it, so the result can hold
                // neither a code nor an error.
                val holdInfo = response.body()?.holdMyPlaceInLineResponse?.details?.holdMyPlaceInLine
                HoldPlaceInLineResult(
                    confirmationCode = holdInfo?.confirmationCode,
                    approxAppointmentTime = holdInfo?.approximateVisitDateTime
                )
            } else {
                val error = parseCvsError(response, "holdMyPlaceInLineResponse")
                HoldPlaceInLineResult(error = error)
            }
        }
    }

    /**
     * Builds display text from a failed response's JSON error body and logs to analytics only when
     * errorSource is given.
     */
    private suspend fun parseCvsError(response: Response<*>, jsonErrorKey: String, errorSource: String? = null): DisplayMessage {
        // Runs on the IO dispatcher because reading errorBody() consumes the response stream.
        return withContext(Dispatchers.IO) {
            val root = JSONObject(response.errorBody()?.string())
            // Status fields may sit under jsonErrorKey, at the root, or, if missing there, under
            // that object's header.
            var statusInfo = if (root.has(jsonErrorKey)) {
                root.get(jsonErrorKey) as JSONObject
            } else if (root.has("statusTitle")) {
                root
            } else null

            if (statusInfo != null && !statusInfo.has("statusTitle")) {
                statusInfo = if (statusInfo.has("header")) statusInfo.get("header") as JSONObject else null
            }
            // Stays "Error" when no status object is found.
            var message = "Error"
            var cvsError: String? = null
            if (statusInfo != null) {
                // For example, title "Unavailable" and description "Clinic closed" become
                // "Unavailable: Clinic closed".
                message = "${statusInfo.get("statusTitle")}: ${statusInfo.get("statusDescription")}"
                cvsError = statusInfo.get("statusCode").toString()
            }
            if (errorSource != null) {
                logCvsError(errorSource, response.code(), cvsError)
            }
            DisplayMessage.ofText(message)
        }
    }

    private var covidScreenerQuestions: List<String> = listOf()
    /**
     * Returns whatever the last successful load produced, and an empty list before any load.
     */
    fun getCovidScreenerQuestions() = covidScreenerQuestions

    /**
     * Expects a JSON array of strings; an empty value clears the list, and a parse failure keeps
     * the previous list.
     */
    fun loadCovidScreenerQuestions() {
        // firebase remote config
        val json = remoteConfig.getQuestionsJson()
        Timber.tag("OVIA_FIREBASE").d("Covid screener questions: [$json]")

        if (json.isEmpty()) {
            covidScreenerQuestions = listOf()
        } else {
            try {
                val gson = Gson()
                val listType = object : TypeToken<List<String>>() {}.type
                covidScreenerQuestions = gson.fromJson(json, listType)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Books the selected slot; requireNotNull throws when clinic or latLong is unset or when no
     * cached slot matches the selection.
     */
    internal suspend fun scheduleAppointment(info: PatientInfo): ScheduleAppointmentResult {
        val clinic = requireNotNull(clinic)
        val latLong = requireNotNull(latLong)
        val time = requireNotNull(getSelectedSlotDateTime())
        val appointment = CvsScheduleAppointment(
            CvsAppointmentInfo(
                clinicId = clinic.id,
                addressStreet = clinic.address?.street,
                addressCity = clinic.address?.city,
                addressState = clinic.address?.state,
                addressZip = clinic.address?.zip,
                slotID = (selectedSlotIndex + 1).toString(),
                consumerFirstName = info.firstName,
                consumerLastName = info.lastName,
                dateOfBirth = info.dateOfBirth,
                visitCode = latLong.first,
                visitDateTime = time.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                gender = info.sex,
                consumerEmail = info.email,
                consumerPhone = info.phone,
                consumerZip = info.zip,
                timeZone = clinic.details?.timeZone,
                firstSlotTime = timeSlotsByDate[selectedDate.toString()]?.first(),
                isMobile = if (info.isMobile) "Y" else "N",
                canText = if (info.canText) "Y" else "N",
                checkInReminder = "30"
            )
        )
        var httpStatus: Int? = null
        var cvsStatus: String? = null
        try {
            val response = cvsRestService.scheduleAppointment(appointment)
            httpStatus = response.code()
            val body = response.body()
            cvsStatus = body?.appointmentResponse?.header?.statusCode
            return if (response.isSuccessful) {
                ScheduleAppointmentResult(
                    confirmationCode = body!!.details.appointment.confirmationCode
                )
            } else {
                val error = parseCvsError(response, "appointmentResponse", "scheduleAppointments")
                ScheduleAppointmentResult(error = error)
            }
        } catch (e: Exception) {
            // On any exception only the log happens, and the method returns a result built from
            // its default values.
            logCvsError("scheduleAppointments", httpStatus, cvsStatus)
        }
        return ScheduleAppointmentResult()
    }

    fun getSelectedSlotDateTime(): ZonedDateTime? {
        // Returns null when nothing is cached for selectedDate.
        // Only formattable slots are indexed, matching the list shown by getAppointmentSlots.
        val timeSlots = timeSlotsByDate[selectedDate.toString()]?.filter { slot ->
            MinuteClinicTimeUtils.formatTime(MinuteClinicTimeUtils.parseSlot(slot, selectedDate)) != null
        }
        if (timeSlots != null) {
            // selectedSlotIndex must lie within the filtered list, so -1 or a stale index fails
            // here.
            val selectedSlot = timeSlots[selectedSlotIndex]
            if (selectedSlot != null) {
                return MinuteClinicTimeUtils.parseSlot(selectedSlot, selectedDate)
            }
        }
        return null
    }
}
