package interaction

import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnCalendarInteractionListener
import com.prolificinteractive.materialcalendarview.OnDateLongClickListener
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import java.time.LocalDate

/**
 * Everything a calendar screen hears from OviaCalendarView, set in one go through
 * OviaCalendarView.calendarInteractionListener. A selection change is split into selected and
 * unselected, a long press asks to add a log for that day, and a month change asks the screen to
 * refresh its data.
 */
interface CalendarInteractionListener :
    OnDateSelectedListener,
    OnDateLongClickListener,
    OnMonthChangedListener,
    OnCalendarInteractionListener {

    /** Reloads the calendar's data, e.g. for the month now shown. */
    fun onCalendarRefresh()

    /** Opens the log for the given day. */
    fun onAddLogForDate(date: LocalDate)

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) =
        onDateSelectionChanged(widget, date, selected)

    fun onDateSelectionChanged(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        if (selected) onDateSelected(widget, date) else onDateUnselected(widget, date)
    }

    /** Hook for a day becoming selected; screens override what they need. */
    fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay) = Unit

    /** Hook for a day becoming unselected; screens override what they need. */
    fun onDateUnselected(widget: MaterialCalendarView, date: CalendarDay) = Unit

    override fun onDateLongClick(widget: MaterialCalendarView, date: CalendarDay) = onAddLogForDate(date.date)

    override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) = onCalendarRefresh()

    /** Hook for any touch on the calendar; screens override what they need. */
    override fun onCalendarInteraction(widget: MaterialCalendarView) = Unit
}
