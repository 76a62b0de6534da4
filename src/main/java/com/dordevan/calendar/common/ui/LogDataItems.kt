/*
 * Fills a lazy grid with the selected day's log data. logDataItems turns each LogDataState into
 * grid items, and LogEntryRow draws one logged section as its icon beside its title and data
 * lines. Every item goes through fullSpanItem, so the rows stack one per line whatever the grid's
 * column count.
 */
package com.dordevan.calendar.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import calendar.data.LogDataState
import calendarmodel.LogEntry
import com.britezo.ovia.utils.error.ErrorUtils
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.fullSpanItem
import com.dordevan.branding.theme.views.ProgressIndicator
import coverage.ErrorScreen
import java.time.LocalDate

/**
 * Adds the logged data of the selected date below a calendar: a progress item while loading, an
 * error with retry, or one row per section with data that day, followed by the health-store
 * footer when it applies. A tap on a row opens that section of the log page for the date.
 */
fun LazyGridScope.logDataItems(
    logDataState: LogDataState,
    selectedDate: LocalDate?,
    onLogDataClick: (LocalDate, Int) -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onRetry: () -> Unit,
) {
    when (logDataState) {
        LogDataState.Loading -> fullSpanItem { ProgressIndicator(fillMaxSize = false) }

        // Empty adds no items, leaving only the calendar content above.
        LogDataState.Empty -> Unit

        LogDataState.Error -> fullSpanItem {
            // Nothing reloads here; retry goes to the caller through onRetry.
            ErrorScreen(ErrorUtils.createErrorContent(LocalContext.current), onAction = onRetry)
        }

        is LogDataState.Success -> {
            // The state's own date wins, then the screen's selected date, and only when both are
            // null does today's date stand in. A tap therefore always carries a date.
            val date = logDataState.selectedDate ?: selectedDate ?: LocalDate.now()
            // Sections with no data entries get no row at all.
            logDataState.logEntries.filter { it.data.isNotEmpty() }.forEach { entry ->
                fullSpanItem {
                    // Each row's lambda captures the shared date and its own sectionId, which
                    // together pick the log page section to open.
                    LogEntryRow(entry) { onLogDataClick(date, entry.sectionId) }
                }
            }
            val healthConnect = logDataState.healthConnectInfo
            // shouldShow decides whether the footer appears at all. showInfoButton separately
            // decides whether it is enabled.
            if (healthConnect.shouldShow) {
                fullSpanItem {
                    HealthConnectSection(
                        enabled = healthConnect.showInfoButton,
                        onClick = onHealthConnectInfoClick,
                    )
                }
            }
        }
    }
}

/**
 * Draws one section as its icon, given as text, beside a column holding the title and one line per
 * data entry. Entries whose fullText is null are skipped.
 */
@androidx.compose.runtime.Composable
private fun LogEntryRow(entry: LogEntry, onClick: () -> Unit) {
    // Top alignment keeps the icon level with the title when several data lines make the column
    // tall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = ThemeDimens.dp12, vertical = ThemeDimens.dp9),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = entry.icon,
            modifier = Modifier.padding(end = ThemeDimens.dp9),
            style = BrandedTheme.typography.body,
        )
        Column {
            Text(text = entry.title, style = BrandedTheme.typography.headline)
            entry.data.mapNotNull { it.fullText }.forEach { text ->
                Text(text = text, style = BrandedTheme.typography.body)
            }
        }
    }
}
