package calendar.data

import calendarmodel.LogEntry
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList

/**
 * State of the logged-data list under a calendar: loading, nothing to show (a failed or empty
 * load), an error to retry, or the entries of the selected date with the health-store footer.
 */
sealed interface LogDataState {
    data object Loading : LogDataState

    data object Empty : LogDataState

    data object Error : LogDataState

    data class Success(
        val selectedDate: LocalDate?,
        val logEntries: ImmutableList<LogEntry>,
        val healthConnectInfo: HealthConnectInfoUiModel,
    ) : LogDataState
}
