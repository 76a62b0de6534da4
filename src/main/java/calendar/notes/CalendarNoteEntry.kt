/*
 * A timestamped tracking entry whose dateTime text is parsed once at construction with the
 * yyyy-MM-dd HH:mm:ss pattern; date and getLocalDateTime both read that parsed value.
 */
package calendar.notes

import com.dordevan.doctorappointment.data.model.TrackData
import java.time.LocalDate
import java.time.LocalDateTime
import text.parseLocalDateTime

class CalendarNoteEntry(
    val dateTime: String,
    val trackData: TrackData,
    val imageUrl: String? = null
) {
    private val localDateTime: LocalDateTime  = dateTime.parseLocalDateTime("yyyy-MM-dd HH:mm:ss")

    fun getLocalDateTime() = localDateTime

    val date: LocalDate
        get() = localDateTime.toLocalDate()
}
