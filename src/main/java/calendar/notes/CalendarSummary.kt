package calendar.notes

import com.britezo.ovia.data.model.calendar.CalendarDataSection

/**
 * One day's calendar summary: the notes sections with their entries and the logged-data sections.
 */
data class CalendarSummary(
    val entrySections: List<DayNotes>,
    val logDataSections: List<CalendarDataSection>
)
