package model

import android.content.res.Resources
import com.britezo.fertility.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One kick counter session: when it started ([datetime], "yyyy-MM-dd HH:mm:ss"), how long it ran
 * ([elapsed], milliseconds) and how many kicks were counted ([subtype]).
 */
class KickModel(
    var subtype: Int = 0,
    var elapsed: Long = 0L,
    var datetime: String = "",
) {
    val hours: Long
        get() = elapsed / MILLIS_PER_HOUR

    val minutes: Long
        get() = elapsed / MILLIS_PER_MINUTE % 60

    val seconds: Long
        get() = elapsed / MILLIS_PER_SECOND % 60

    /**
     * The session's start as a date time; null while no session has started.
     */
    val date: LocalDateTime?
        get() = datetime.takeIf { it.isNotEmpty() }
            ?.let { LocalDateTime.parse(it, DateTimeFormatter.ofPattern(DATE_TIME_FORMAT)) }

    /**
     * The session's day, written for the reader (for example "Mar 4, 2024"); sessions of one day
     * share it.
     */
    val displayDate: String
        get() = date?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)).orEmpty()

    /**
     * "mm:ss", or "h:mm:ss" from the first hour on.
     */
    fun formatElapsed(): String =
        if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)

    fun kickCountText(resources: Resources): String =
        resources.getQuantityString(R.plurals.kick_count, subtype, subtype)

    private companion object {
        const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
        const val MILLIS_PER_SECOND = 1000L
        const val MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND
        const val MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE
    }
}
