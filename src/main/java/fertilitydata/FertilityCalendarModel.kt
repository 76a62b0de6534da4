package fertilitydata

import calendar.data.CalendarData
import calendar.legend.DateRowModel
import calendar.legend.LegendUiModel
import com.dordevan.calendar.fertility.data.model.enums.BirthControlMethodUi

/**
 * What the fertility calendar screen shows above the logged data: the month grid, the legend
 * (birth control method and ovulation action), the selected date's header row, the user's birth
 * control method, if any, and whether an ovulation update is in flight.
 */
data class FertilityCalendarModel(
    val calendarData: CalendarData,
    val legendData: LegendUiModel,
    val dateHeader: DateRowModel,
    val birthControlMethod: BirthControlMethodUi?,
    val ovulationUpdating: Boolean,
)
