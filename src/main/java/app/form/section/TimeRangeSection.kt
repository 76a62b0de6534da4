/*
 * Holds one time range being entered in a log form as a start time, an end time and a duration in
 * minutes, each in its own ViewItem. The three update methods derive whichever field is missing
 * from the other two, so the UI can fill in any two of them. validateUnsavedEntry checks the range
 * against saved entries through containsTimestamp. On failure it puts an error string id in
 * durationMinutes.positionValue, which getLabel shows. createMetaData saves the range as its end
 * timestamp plus its length in seconds, then clears the form. formatDuration in the companion
 * turns a minute count into words.
 */
package app.form.section

import android.content.Context
import com.dordevan.dlp.LogPageStyleIds
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.MetaData
import com.britezo.ovia.data.model.TimedValueMetaData
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.viewmodel.ViewItem
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal
import android.content.res.Resources
import com.dordevan.dlp.R
import java.util.Locale
import text.parseLocalDateTime

class TimeRangeSection(
    index: Int,
    private val type: Int,
    sectionDetails: SectionDetails,
    components: List<LogItem>,
    initialValues: List<MetaData>
) : MetaDataSection(index, sectionDetails, components, initialValues) {
    val startTime: ViewItem<LocalTime?> = ViewItem(null)
    val endTime: ViewItem<LocalTime?> = ViewItem(null)
    /**
     * Starts with the incomplete-range message id, so getLabel has text before any validation
     * runs.
     */
    val durationMinutes: ViewItem<Int?> = ViewItem(null, positionValue = LogPageStyleIds.incompleteTimeRange)

    /**
     * True only when no time is set and the duration is null or 0. Entering any field makes it
     * false, and isEditable is its negation.
     */
    public override fun isComplete(): Boolean {
        return if ((startTime.keyValue != null) || (endTime.keyValue != null)) {
            false
        } else if ((durationMinutes.keyValue != null) && (durationMinutes.keyValue != 0)) {
            false
        } else {
            true
        }
    }

    // An entry without a numeric value or timestamp, or an unset range, counts as a conflict.
    override fun containsTimestamp(entries: List<MetaData>): Boolean {
        // The loop returns at the first entry that overlaps or lacks data. It returns false only
        // after every entry has been checked without a conflict, which includes an empty list.
        for (metaData: MetaData in entries) {
            val endTimeValue = endTime.keyValue as LocalTime?
            val duration = durationMinutes.keyValue as Int?
            val timestamp = (metaData.timestamp)
                ?.let {
                    it.parseLocalDateTime("yyyy-MM-dd HH:mm:ss")
                }
            val date = (timestamp)?.toLocalDate() ?: LocalDate.now()
            val value = metaData.value
            return if (value is Int && timestamp != null && endTimeValue != null && duration != null) {
                // The new range is placed on the saved entry's own date, so both sides are
                // compared on the same day.
                val endEntry = date.atTime(endTimeValue)
                val startEntry = endEntry.minusMinutes(duration.toLong())
                // Saved values hold seconds (see createMetaData), so value / 60 gives minutes.
                // Example: an entry stamped 10:00 with value 1800 starts at 09:30. A new range
                // ending at 10:15 and lasting 30 minutes starts at 09:45. Since 09:45 is before
                // 10:00 and 09:30 is before 10:15, the two overlap.
                val startState = timestamp.minusMinutes((value / 60).toLong())
                // Both comparisons are strict, so ranges that only touch, one ending exactly where
                // the other starts, do not count as overlapping.
                if (startEntry.isBefore(timestamp) && startState.isBefore(endEntry)) {
                    true
                } else {
                    continue
                }
            } else {
                true
            }
        }
        return false
    }

    fun updateEndTime() {
        if (startTime.keyValue != null && durationMinutes.keyValue != null) {
            // LocalTime arithmetic wraps at midnight, so a start of 23:30 plus 45 minutes gives an
            // end of 00:15.
            endTime.keyValue = (startTime.keyValue as LocalTime).plusMinutes((durationMinutes.keyValue as Number).toLong())
        }
    }

    fun updateStartTime() {
        if (endTime.keyValue != null && durationMinutes.keyValue != null) {
            // Mirror of updateEndTime: an end of 00:15 minus 45 minutes gives a start of 23:30.
            startTime.keyValue = (endTime.keyValue as LocalTime).minusMinutes((durationMinutes.keyValue as Number).toLong())
        }
    }

    fun updateDuration() {
        // Nothing changes unless both times are set. For example, 23:30 to 00:15 gives -1395
        // minutes, and adding 1440 yields 45. Equal times give 0, not 1440.
        if (startTime.keyValue != null && endTime.keyValue != null) {
            // A range ending before its start is taken to cross midnight.
            durationMinutes.keyValue = Duration.between(
                startTime.keyValue as Temporal,
                endTime.keyValue as Temporal
            ).toMinutes().toInt().let { if (it < 0) it + 24 * 60 else it }
        }
    }

    /**
     * True when a start exists but there is no duration yet, which is the case where updateEndTime
     * cannot run.
     */
    fun hasStartWithoutDuration(): Boolean = startTime.keyValue != null && durationMinutes.keyValue == null

    /**
     * All three fields must be set, since createMetaData's casts depend on it.
     */
    public override fun canSubmit(): Boolean = startTime.keyValue != null && endTime.keyValue != null && durationMinutes.keyValue != null

    override fun reset() {
        startTime.keyValue = null
        endTime.keyValue = null
        durationMinutes.keyValue = null
    }

    override fun createMetaData(guid: String?, date: LocalDate): MetaData {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The value is stored in seconds, so 30 minutes becomes 1800. The timestamp is the range's
        // end on the given date, which is what containsTimestamp reads back.
        return TimedValueMetaData(
            index,
            index,
            type,
            0,
            (durationMinutes.keyValue as Number).toInt() * 60,
            0,
            guid,
            date.atTime(endTime.keyValue as LocalTime).format(formatter),
            false
        ).also {
            applyMetaData(it)
            // Clears all three fields once the record has been applied.
            reset()
        }
    }

    override fun getLabel(context: Context): String = context.getString(durationMinutes.positionValue)

    override val isEditable: Boolean get() = !isComplete()

    override fun validateUnsavedEntry(date: LocalDate, currentTime: LocalTime): Boolean {
        val hasOverlap = containsTimestamp(entries)
        // The checks run in order: a zero duration is reported before an incomplete range, and
        // both before an overlap.
        return when {
            // Zero happens when start equals end, because updateDuration maps that case to 0.
            canSubmit() && durationMinutes.keyValue == 0 -> {
                durationMinutes.positionValue = LogPageStyleIds.zeroDuration
                false
            }
            // Only a partly filled form fails here; an empty form passes this check.
            !isComplete() && !canSubmit() -> {
                durationMinutes.positionValue = LogPageStyleIds.incompleteTimeRange
                false
            }
            hasOverlap -> {
                durationMinutes.positionValue = LogPageStyleIds.overlappingTimeRange
                false
            }
            else -> true
        }
    }

    override fun formatTimeLabel(context: Context): String {
        // The label stays empty unless both start and end are set.
        if (startTime.keyValue == null) {
            return ""
        } else if (endTime.keyValue == null) {
            return ""
        } else {
            val start =
                DateTimeUtils.formatLocalTime(
                    context,
                    startTime.keyValue as LocalTime,
                    true
                )
            val end =
                DateTimeUtils.formatLocalTime(
                    context,
                    endTime.keyValue as LocalTime,
                    true
                )
            // Joins start, end and the long-form duration, with two spaces before the duration. A
            // null duration is shown as 0.
            return String.format(
                OviaApplication.getInstance().locale,
                "%1\$s - %2\$s  %3\$s",
                start,
                end,
                formatDuration(context.resources, (durationMinutes.keyValue as? Int) ?: 0, true)
            )
        }
    }

    companion object {
        /**
         * Formats minutes as hours and minutes, in full words when isUpperCase is set, else short;
         * -1 (unset) gives an empty label. Moved here from the old log page's TimePeriodVH.
         */
        fun formatDuration(resources: Resources, minutes: Int, isUpperCase: Boolean): String {
            if (minutes == -1) {
                return ""
            }

            // Example: 135 minutes gives hours 2 and min 15; 45 minutes gives hours 0 and min 45.
            val hours = minutes / 60
            val min = minutes % 60

            // The minute count both picks the plural form and is filled into the string as its
            // number.
            var time = resources.getQuantityString(
                if (isUpperCase) R.plurals.minutes_long else R.plurals.minutes_short,
                min,
                min
            )

            // The hours part appears only when there is at least one hour, or always in the full form.
            if (hours > 0 || isUpperCase) {
                // Locale.US only joins the two already-localized parts with a space.
                time = String.format(
                    Locale.US,
                    "%s %s",
                    resources.getQuantityString(
                        if (isUpperCase) R.plurals.hours_long else R.plurals.hours_short,
                        hours,
                        hours
                    ),
                    time
                )
            }

            return time
        }
    }
}
