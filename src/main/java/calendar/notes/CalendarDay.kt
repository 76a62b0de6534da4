/*
 * Accumulates one day's state: event codes switch flags on, pregnancy week and day are set
 * separately, then toCalendarDayUiModel copies everything into an immutable model.
 */
package calendar.notes

data class CalendarDay(
    private var hasData: Boolean = false,
    private var hasMilestone: Boolean = false,
    private var hasAppointment: Boolean = false,
    private var hasNote: Boolean = false,
    private var weeksPregnant: Int = -1,
    private var daysPregnant: Int = -1
) {
    /**
     * Flags only turn on, never off, so repeated or reordered codes give the same result; any
     * other code changes nothing, and this is returned.
     */
    fun applyEvent(type: Int) = apply {
        when (type) {
            501 -> hasNote = true
            502 -> hasMilestone = true
            529 -> hasAppointment = true
            1001 -> hasData = true
        }
    }

    fun setDaysPregnant(daysPregnant: Int) {
        this.daysPregnant = daysPregnant
    }

    fun setWeeksPregnant(weeksPregnant: Int) {
        this.weeksPregnant = weeksPregnant
    }

    fun toCalendarDayUiModel(): CalendarDayUiModel {
        return CalendarDayUiModel(
            hasData,
            hasMilestone,
            hasAppointment,
            hasNote,
            weeksPregnant,
            daysPregnant
        )
    }
}
