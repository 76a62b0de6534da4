/*
 * Immutable day flags; isWholeWeek needs a week that is not -1 and daysPregnant exactly 0.
 */
package calendar.notes

data class CalendarDayUiModel(
    val hasData: Boolean = false,
    val hasMilestone: Boolean = false,
    val hasAppointment: Boolean = false,
    val hasNote: Boolean = false,
    val weeksPregnant: Int = -1,
    val daysPregnant: Int = -1
) {
    fun isWholeWeek() = weeksPregnant != -1 && daysPregnant == 0
}
