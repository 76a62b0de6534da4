/*
 * Immutable screen state: selected dates, empty by default, and an unchecked unknown flag.
 */
package app.onboarding.form

import java.time.LocalDate

data class LastPeriodUiModel(
    val selectedDates: Set<LocalDate> = emptySet(),
    val isUnknownChecked: Boolean = false
)
