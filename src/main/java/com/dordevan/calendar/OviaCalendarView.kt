/*
 * Configures a MaterialCalendarView subclass with branded text styles, arrow drawables, 48dp
 * tiles, visible days from adjacent months and spoken descriptions for arrows, days and the whole
 * view. Tapping the title moves the calendar back to today. The selection can be read as a
 * java.util.Calendar or as a set of ISO date strings. One listener object is forwarded to four
 * base-class callback setters. State edits for the maximum date and the first weekday go through
 * the base class edit and commit calls.
 */
package com.dordevan.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import java.util.Calendar
import calendarres.CalendarDrawables
import calendarres.CalendarStrings
import calendarres.CalendarStyles
import formatting.DayContentDescriptionFormatter
import interaction.CalendarInteractionListener

class OviaCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : MaterialCalendarView(context, attrs) {

    companion object {
        /**
         * The month is treated as 1-based and shifted to Calendar's 0-based MONTH; for example,
         * month 3 becomes MONTH 2, which is March. Hour, minute and second keep the values from
         * the current moment.
         */
        fun toCalendar(day: CalendarDay): Calendar =
            Calendar.getInstance().apply {
                set(Calendar.YEAR, day.year)
                set(Calendar.MONTH, day.month - 1)
                set(Calendar.DAY_OF_MONTH, day.day)
            }
    }

    /**
     * This is null when no date is selected.
     */
    val selectedCalendarDate: Calendar?
        get() = super.getSelectedDate()?.let { toCalendar(it) }

    /**
     * Each selected date is formatted with ISO_LOCAL_DATE as a four-digit year, two-digit month
     * and two-digit day separated by hyphens. The set collapses any duplicates, and an empty
     * selection gives an empty set.
     */
    val formattedSelectedDates: Set<String>
        get() {
            val dates = mutableSetOf<String>()
            var selectedDates = super.getSelectedDates()
            return if (selectedDates.isNotEmpty()) {
                selectedDates.forEach { date ->
                    val cal = date.date
                    val formated = cal.format(DateTimeFormatter.ISO_LOCAL_DATE)
                    dates.add(formated)
                }
                dates.toSet()
            } else {
                setOf()
            }

        }

    init {
        // Dynamic height lets the view resize to the number of week rows in the shown month.
        setDynamicHeightEnabled(true)
        setHeaderTextAppearance(CalendarStyles.headerTextAppearance)
        setWeekDayTextAppearance(CalendarStyles.weekDayTextAppearance)
        setDateTextAppearance(CalendarStyles.dateTextAppearance)

        setTileHeightDp(48)
        setLeftArrow(CalendarDrawables.leftArrow)
        setRightArrow(CalendarDrawables.rightArrow)

        setContentDescriptionArrowFuture(resources.getString(CalendarStrings.arrowFutureDescription))
        setContentDescriptionArrowPast(resources.getString(CalendarStrings.arrowPastDescription))

        // Days from the previous and next month are drawn in the leading and trailing cells.
        showOtherDates = SHOW_OTHER_MONTHS

        // All three format strings are set before the formatter is installed, so day descriptions
        // use the localized patterns.
        val listener = DayContentDescriptionFormatter()
        listener.setYearContentDescriptionFormat(resources.getString(CalendarStrings.yearDescriptionFormat))
        listener.setMonthContentDescriptionFormat(resources.getString(CalendarStrings.monthDescriptionFormat))
        listener.setDayContentDescriptionFormat(resources.getString(CalendarStrings.dayDescriptionFormat))

        setDayFormatterContentDescription(listener)

        setOnTitleClickListener {
            currentDate = CalendarDay.today()
        }
    }

    /**
     * Setting passes the same object to four setters, so it must implement every one of those
     * callback types. Reading always returns null.
     */
    var calendarInteractionListener: CalendarInteractionListener?
        get() = null
        set(value) {
            super.setOnDateChangedListener(value)
            super.setOnDateLongClickListener(value)
            super.setOnMonthChangedListener(value)
            super.setInteractionListener(value)
        }

    //  for Multiple Selection Mode
    fun setMultipleSelectionMode() = setSelectionMode(SELECTION_MODE_MULTIPLE)

    fun setSingleSelectionMode() = setSelectionMode(SELECTION_MODE_SINGLE)

    override fun onDateClicked(date: CalendarDay, nowSelected: Boolean) {
        super.onDateClicked(date, nowSelected)
    }

    //  Updates the calendar state with today's date as the last day that can be picked
    fun resetToToday() = state().edit().setMaximumDate(CalendarDay.today()).commit()


    /**
     * Colors whatever view is child 0 of the calendar, which is taken as the header.
     */
    fun setHeaderBackgroundColor(color: Int) = getChildAt(0).setBackgroundColor(color)

    //  To set the starting date of the Week i.e. SUNDAY, MONDAY, SATURDAY and so on
    fun setWeekStartDay(dayOfWeek: DayOfWeek) = state().edit().setFirstDayOfWeek(dayOfWeek).commit()

    //  For accessibility, sets the calendar's content description.
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Runs after super fills the node, so the fixed calendar description replaces whatever the
        // base class set.
        info.contentDescription = resources.getString(CalendarStrings.calendarDescription)
    }
}
