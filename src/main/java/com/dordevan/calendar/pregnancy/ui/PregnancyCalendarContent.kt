package com.dordevan.calendar.pregnancy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import calendar.data.LogDataState
import calendar.notes.CalendarDayUiModel
import calendar.notes.CalendarScreenUiModel
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.extensions.fullSpanItem
import com.dordevan.calendar.common.ui.Calendar
import com.dordevan.calendar.common.ui.logDataItems
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import java.time.LocalDate
import java.time.YearMonth

@Composable
fun PregnancyCalendarContent(
    model: CalendarScreenUiModel,
    logDataState: LogDataState,
    notesSections: ImmutableList<NotesSection>,
    selectedDateTimesBySection: ImmutableMap,
    selectedTab: Int,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onMonthChange: (YearMonth, Boolean) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onTabSelected: (Int) -> Unit,
    onLogDataClick: (LocalDate, Boolean) -> Unit,
    onLogDataRetry: () -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onNotesSectionClick: (Int) -> Unit,
    onNotesEntryClick: (NotesEntry, NotesSection) -> Unit,
    onNotesEntryLongClick: (NotesEntry, NotesSection) -> Unit,
    modifier: Modifier = Modifier
) {
    // Two fixed columns; header rows use fullSpanItem to fill the width, so only tab content items
    // can sit side by side.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier
            .fillMaxSize()
            .background(ThemeColors.color93)
    ) {
        addGridContent(
            selectedTab = selectedTab,
            logDataState = logDataState,
            notesSections = notesSections,
            selectedDateTimesBySection = selectedDateTimesBySection,
            onNotesSectionClick = onNotesSectionClick,
            onNotesEntryClick = onNotesEntryClick,
            onNotesEntryLongClick = onNotesEntryLongClick,
            onLogDataRetry = onLogDataRetry,
            model = model,
            onLogDataClick = onLogDataClick,
            onHealthConnectInfoClick = onHealthConnectInfoClick,
            onDateClick = onDateClick,
            onDateLongClick = onDateLongClick,
            onTitleClick = onTitleClick,
            onMonthChange = onMonthChange,
            onTabSelected = onTabSelected
        )
    }
}

/**
 * Runs while the grid builds its item list, not as a composable; the item lambdas hold the
 * composable content.
 */
private fun LazyGridScope.addGridContent(
    selectedTab: Int,
    logDataState: LogDataState,
    notesSections: ImmutableList<NotesSection>,
    selectedDateTimesBySection: ImmutableMap,
    onNotesSectionClick: (Int) -> Unit,
    onNotesEntryClick: (NotesEntry, NotesSection) -> Unit,
    onNotesEntryLongClick: (NotesEntry, NotesSection) -> Unit,
    onLogDataRetry: () -> Unit,
    model: CalendarScreenUiModel,
    onLogDataClick: (LocalDate, Boolean) -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, Boolean) -> Unit,
    onTabSelected: (Int) -> Unit
) {
    // The order of these calls is the on-screen order: calendar, summary cards, date row, tabs,
    // then the selected tab's items.
    fullSpanItem {
        addCalendarItem(
            model = model,
            onDateClick = onDateClick,
            onDateLongClick = onDateLongClick,
            onTitleClick = onTitleClick,
            onMonthChange = onMonthChange
        )
    }
    fullSpanItem {
        addSummaryCardsItem()
    }
    fullSpanItem {
        addSpacerItem(
            model = model,
        )
    }
    fullSpanItem {
        addTabRowItem(
            selectedTab = selectedTab,
            onTabSelected = onTabSelected,
        )
    }
    // Tab 0 shows notes and tab 1 shows log data; any other index adds nothing below the tab row.
    when (selectedTab) {
        0 -> notesItems(
            logDataState = logDataState,
            notesSections = notesSections,
            selectedDateTimesBySection = selectedDateTimesBySection,
            onRetry = onLogDataRetry,
            onNotesSectionClick = onNotesSectionClick,
            onNotesEntryClick = onNotesEntryClick,
            onNotesEntryLongClick = onNotesEntryLongClick
        )

        // Log data follows the calendar's selected date, so changing the selected day changes what
        // this list is given.
        1 -> logDataItems(
            logDataState = logDataState,
            selectedDate = model.calendar.selectedDate,
            onRetry = onLogDataRetry,
            onLogDataClick = onLogDataClick,
            onHealthConnectInfoClick = onHealthConnectInfoClick
        )

    }
}

@Composable
private fun addCalendarItem(
    model: CalendarScreenUiModel,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, Boolean) -> Unit
) {
    // Every day gets a new default CalendarDayUiModel; per-day appearance comes from dayState in
    // CalendarAndroidDayView.
    Calendar(
        uiState = model.calendar,
        dayUiModel = { CalendarDayUiModel() },
        onDateClick = onDateClick,
        onDateLongClick = onDateLongClick,
        onTitleClick = onTitleClick,
        onMonthChange = onMonthChange,
        dayContent = { dayState, onClick, onLongClick ->
            CalendarAndroidDayView(
                state = dayState,
                onClick = onClick,
                onLongClick = onLongClick
            )
        }
    )
}

@Composable
private fun addSummaryCardsItem() {
}

@Composable
private fun addSpacerItem(
    model: CalendarScreenUiModel
) {
    // Vertical padding of sp24 is added both above and below the date row.
    dateRow(
        model = model.dateRow,
        modifier = Modifier.padding(vertical = ThemeDimens.sp24)
    )
}

@Composable
private fun addTabRowItem(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit
) {
    showCalendarTabs(
        selectedTab = selectedTab,
        onTabSelected = onTabSelected
    )
}
