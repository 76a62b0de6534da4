/*
 * Turns a timeline date string into display text: formatDateString parses the fixed input pattern,
 * and formatDateTime picks a localized "today" string or a long localized date, adding a short
 * time only when hasExplicitTime finds one.
 */
package timeline.mapper

import android.content.Context
import app.resources.StringRes2
import com.squareup.phrase.Phrase
import text.isDateTimeToday
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object DateFormatter {

    fun formatDateString(context: Context, dateString: String?): String {
        if (dateString.isNullOrEmpty()) {
            return ""
        }
        // Input must match this pattern exactly; LocalDateTime.parse throws DateTimeParseException
        // otherwise, and nothing here catches it.
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val date = LocalDateTime.parse(dateString, inputFormatter)
        return formatDateTime(context, date)
    }

    fun formatDateTime(context: Context, date: LocalDateTime): String {
        val hasTime = hasExplicitTime(date)
        // The time part, when shown, uses the short localized time style in both branches.
        return if (date.isDateTimeToday()) {
            if (hasTime) {
                Phrase.from(context, StringRes2.today_at_time)
                    .put("time", date.toLocalTime().format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)))
                    .format()
                    .toString()
            } else {
                context.getString(StringRes2.today)
            }
        } else {
            if (hasTime) {
                "${date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))}, ${date.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))}"
            } else {
                date.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG))
            }
        }
    }

    /**
     * Treats 00:00:00 and any time in the 23:59 minute as no time given, so 23:59:30 shows the
     * date only, while 00:00:05 keeps its time.
     */
    private fun hasExplicitTime(time: LocalDateTime): Boolean {
        val isEndOfDay = time.hour == 23 && time.minute == 59
        val isStartOfDay = time.hour == 0 && time.minute == 0 && time.second == 0
        return !isEndOfDay && !isStartOfDay
    }
}
