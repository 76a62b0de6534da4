package calendar.legend

import java.time.LocalDate

/**
 * The header row under the calendar for the selected date: its cycle day (null when unknown),
 * whether the period and ovulation parts are shown, whether the date can be edited in bulk and
 * whether data can be entered for it (not in the future).
 */
data class DateRowModel(
    val date: LocalDate,
    val cycleDay: Int?,
    val shouldShowPeriod: Boolean,
    val shouldShowOvulation: Boolean,
    val isEditingAllowed: Boolean,
    val isDataEntryAllowed: Boolean,
) {
    /** The number shown in the badge: the cycle day. */
    val number: Int?
        get() = cycleDay

    /** The badge shows when there is cycle data to show for the date. */
    val showsBadge: Boolean
        get() = shouldShowPeriod || shouldShowOvulation

    /** The badge shows the day number when the cycle day is known. */
    val showsNumber: Boolean
        get() = showsBadge && cycleDay != null

    /** With a badge, the date is written beside it when the badge shows the number. */
    val showsDate: Boolean
        get() = showsNumber

    val isEditable: Boolean
        get() = isEditingAllowed
}
