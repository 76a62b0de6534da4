package numberformat

import android.content.res.Resources
import com.britezo.ovia.application.OviaApplication
import com.dordevan.dlp.LogPageStringIds

/**
 * Splits a duration in minutes into hours and minutes, and writes it out with the log page's
 * hour and minute plurals, outside composition (for announcements and summaries).
 */
object ResourceFormatter {

    /** Whole hours of [minutes], e.g. 135 gives 2. */
    fun hours(minutes: Int): Int = minutes / 60

    /** Minutes left over after the whole hours, e.g. 135 gives 15. */
    fun minutes(minutes: Int): Int = minutes % 60

    /**
     * "2 hours 15 minutes" for 135. With [showZeroHours] false, a duration under an hour gives
     * only the minutes.
     */
    fun format(resources: Resources, minutes: Int, showZeroHours: Boolean): String {
        val hours = hours(minutes)
        val rest = minutes(minutes)
        val minuteString = resources.getQuantityString(LogPageStringIds.STRING_TERTIARY, rest, rest)
        if (hours == 0 && !showZeroHours) return minuteString
        val hourString = resources.getQuantityString(LogPageStringIds.STRING_SECONDARY, hours, hours)
        return String.format(OviaApplication.getInstance().locale, "%s %s", hourString, minuteString)
    }
}
