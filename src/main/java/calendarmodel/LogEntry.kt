package calendarmodel

import com.britezo.ovia.data.model.calendar.CalendarDataSection
import com.britezo.ovia.data.model.calendar.CalendarLogData
import com.britezo.ovia.data.model.logpage.SectionColorCategory
import java.time.LocalDate

/**
 * One log-page section as listed under a calendar day: its id, title, icon glyph and colour, the
 * section's id constant (which names the source, e.g. a health-store section) and that day's data.
 */
data class LogEntry(
    val sectionId: Int,
    val title: String,
    val icon: String,
    val colorCategory: SectionColorCategory,
    val source: String,
    val data: List<CalendarLogData>,
)

/**
 * The section's entry for [date]; a day without data gives an entry with an empty data list.
 */
fun CalendarDataSection.toLogEntry(date: LocalDate?): LogEntry = LogEntry(
    sectionId = id,
    title = title,
    icon = getIcon(),
    colorCategory = colorCategory,
    source = idConst,
    data = getDataByDate(date).orEmpty(),
)
