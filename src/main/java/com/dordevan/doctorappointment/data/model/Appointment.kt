/*
 * Builds appointments from tracked records and turns them into editable form state.
 * groupByDateTime buckets TrackData records by their datetime string, and fromTrackData folds each
 * bucket's subtype-tagged values into one Appointment, using defaults for any subtype that is
 * absent. Each Appointment also sets its inherited datetime and type fields when constructed.
 * toFormState expands it into an AppointmentFormState with one selection per test type.
 */
package com.dordevan.doctorappointment.data.model

import android.content.res.Resources
import kotlinx.collections.immutable.toPersistentList
import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.data.enums.RemindMe
import com.dordevan.doctorappointment.data.enums.TestType
import java.io.Serializable
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import text.parseLocalDateTime
import timber.log.Timber

class Appointment(
    private val localDateTime: LocalDateTime,
    private val remindMe: RemindMe = RemindMe.ONE_HOUR_BEFORE,
    private val doctorType: DoctorType = DoctorType.SELECT,
    private val testList: List<TestType> = emptyList(),
    private val note: String = ""
) : TrackData(), Serializable {

    /**
     * Sets the inherited TrackData fields; datetime uses the same pattern, seconds included, that
     * groupByDateTime parses back.
     */
    init {
        datetime = localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        type = 529
    }

    fun doctorTypeLabel(res: Resources) = res.getString(doctorType.stringRes)

    fun getLocalDateTime(): LocalDateTime = localDateTime

    /**
     * Every TestType gets a TestSelection, checked only when testList contains it.
     */
    fun toFormState(showHPEField: Boolean) = AppointmentFormState(
        originalDate = localDateTime,
        date = localDateTime.toLocalDate(),
        time = localDateTime.toLocalTime(),
        remindMe = remindMe,
        doctorType = doctorType,
        note = note,
        tests = TestType.entries.map { TestSelection(it, testList.contains(it)) }.toPersistentList(),
        showHPEField = showHPEField
    )

    companion object {

        // A later record with the same subtype overwrites an earlier one, and unknown subtypes are
        // only logged.
        private fun fromTrackData(list: List<TrackData>, date: LocalDateTime): Appointment {
            var remindMe = RemindMe.ONE_HOUR_BEFORE
            var doctorType = DoctorType.SELECT
            var testList: List<TestType> = emptyList()
            var note = ""
            list.forEach {
                when (it.subtype) {
                    1 -> remindMe = RemindMe.fromValue(it.intValue.toInt())
                    2 -> doctorType = DoctorType.fromValue(it.intValue.toInt())
                    // Subtype 3 holds comma-separated codes; for example "2,7," gives
                    // ABDOMINAL_ULTRASOUND and FIRST_TRIMESTER_SCREEN, empty pieces are dropped,
                    // and a non-numeric piece makes toInt throw.
                    3 -> testList = it.stringValue
                        .trim()
                        .split(",")
                        .filter(String::isNotEmpty)
                        .map { dataString -> TestType.fromValue(dataString.toInt()) }
                    4 -> note = it.stringValue
                    else -> Timber.w("Appointment type ${it.subtype} not supported")
                }
            }

            return Appointment(date, remindMe, doctorType, testList, note)
        }

        fun groupByDateTime(dataList: List<TrackData>): List<Appointment> {
            // LinkedHashMap keeps the groups in the order their first record appears in dataList.
            val map = LinkedHashMap<String, MutableList<TrackData>>()
            for (data in dataList) {
                map.getOrPut(data.datetime) { mutableListOf() }.add(data)
            }
            return map.values.map {
                fromTrackData(it, it.first().datetime.parseLocalDateTime("yyyy-MM-dd HH:mm:ss"))
            }
        }
    }
}
