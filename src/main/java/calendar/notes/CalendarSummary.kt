package calendar.notes

/**
 * Both lists may hold null sections, so readers must skip nulls.
 */
data class CalendarSummary(
    val entrySections: List<CalendarEntrySection?>,
    val logDataSections: List<CalendarLogDataSection?>
)
