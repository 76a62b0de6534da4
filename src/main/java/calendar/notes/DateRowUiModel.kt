/*
 * Holds a nullable date together with a daysSinceLmp count.
 */
package calendar.notes

import java.time.LocalDate

data class DateRowUiModel(
    val date: LocalDate?,
    val daysSinceLmp: Int
)
