/*
 * Groups one notes section with all its entries and picks out each day's entries.
 */
package calendar.notes

import com.britezo.ovia.data.model.calendar.CalendarNotesSection
import java.time.LocalDate

class DayNotes(val calendarNotesSection: CalendarNotesSection, private val data: List<CalendarNoteEntry>) {

    val sectionId: Int
        get() = calendarNotesSection.id

    /**
     * A null date gives an empty list; otherwise it keeps entries on that calendar date, ascending
     * by full timestamp, e.g. 09:00 before 14:30.
     */
    fun getEntriesForDate(date: LocalDate?): List<CalendarNoteEntry> {
        return if (date == null) emptyList() else data.filter { it.date == date }
            .sortedWith(DateTimeComparator())
    }

    /**
     * Entries with equal timestamps keep their stored order because sortedWith is stable.
     */
    private class DateTimeComparator : Comparator<CalendarNoteEntry> {
        override fun compare(o1: CalendarNoteEntry, o2: CalendarNoteEntry): Int {
            return compareValues(o1.getLocalDateTime(), o2.getLocalDateTime())
        }
    }
}
