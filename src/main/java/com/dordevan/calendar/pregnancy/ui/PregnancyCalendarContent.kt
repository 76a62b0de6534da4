/*
 * Builds the pregnancy calendar screen as a two-column lazy grid. PregnancyCalendarContent only
 * creates the grid and forwards every argument to addGridContent. addGridContent stacks the
 * calendar, a summary slot, the date row and the tabs, then picks the body items by selectedTab.
 * Data flows down from the ui models and logDataState, and user actions flow back up through the
 * passed callbacks. None of these callbacks is handled in this file.
 */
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
import com.dordevan.calendar.common.data.model.enums.MonthChangeSource
import calendar.notes.NotesEntryUiModel
import calendar.notes.NotesUiModel
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import java.time.LocalDate
import java.time.YearMonth

/**
 * Keeps no remembered state of its own, so the caller owns the selected tab, month, date and notes
 * selection, and must pass updated values back in for the screen to change.
 */
@Composable
fun PregnancyCalendarContent(
    model: CalendarScreenUiModel,
    logDataState: LogDataState,
    notesSections: ImmutableList<NotesUiModel>,
    selectedDateTimesBySection: ImmutableMap<Int, ImmutableSet<String>>,
    selectedTab: Int,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onTabSelected: (Int) -> Unit,
    onLogDataClick: (LocalDate, Int) -> Unit,
    onLogDataRetry: () -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onNotesSectionClick: (Int) -> Unit,
    onNotesEntryClick: (NotesEntryUiModel, Int) -> Unit,
    onNotesEntryLongClick: (NotesEntryUiModel, Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Fixed(2) makes two equal columns; each header row is added through fullSpanItem, while how
    // the body items fill the columns is left to notesItems and logDataItems.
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
 * The order of the calls here is the order of rows in the grid: calendar, summary slot, date row,
 * tabs, then the tab body. Moving a call moves its row on screen.
 */
private fun LazyGridScope.addGridContent(
    selectedTab: Int,
    logDataState: LogDataState,
    notesSections: ImmutableList<NotesUiModel>,
    selectedDateTimesBySection: ImmutableMap<Int, ImmutableSet<String>>,
    onNotesSectionClick: (Int) -> Unit,
    onNotesEntryClick: (NotesEntryUiModel, Int) -> Unit,
    onNotesEntryLongClick: (NotesEntryUiModel, Int) -> Unit,
    onLogDataRetry: () -> Unit,
    model: CalendarScreenUiModel,
    onLogDataClick: (LocalDate, Int) -> Unit,
    onHealthConnectInfoClick: () -> Unit,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit,
    onTabSelected: (Int) -> Unit
) {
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
    // Only 0 and 1 add body items, so any other selectedTab value leaves the grid with just the
    // four header rows. Both branches receive the same logDataState and onLogDataRetry, so a retry
    // from either tab reaches the same callback.
    when (selectedTab) {
        0 -> notesItems(
            state = logDataState,
            sections = notesSections,
            selectedDateTimesBySection = selectedDateTimesBySection,
            onRetry = onLogDataRetry,
            onSectionClick = onNotesSectionClick,
            onEntryClick = onNotesEntryClick,
            onEntryLongClick = onNotesEntryLongClick
        )

        // The log data tab reads selectedDate from model.calendar, the same model that drives the
        // calendar above, so it follows the day the calendar shows as selected.
        1 -> logDataItems(
            logDataState = logDataState,
            selectedDate = model.calendar.selectedDate,
            onRetry = onLogDataRetry,
            onLogDataClick = onLogDataClick,
            onHealthConnectInfoClick = onHealthConnectInfoClick
        )

    }
}

/**
 * Renders the shared Calendar with this screen's day cell. The dayContent lambda receives its data
 * untyped and casts it back with as?. If that data is null or of another type, the cast yields
 * null and a default CalendarDayUiModel is passed instead, so the cell is always given a model.
 */
@Composable
private fun addCalendarItem(
    model: CalendarScreenUiModel,
    onDateClick: (LocalDate) -> Unit,
    onDateLongClick: (LocalDate) -> Unit,
    onTitleClick: (YearMonth) -> Unit,
    onMonthChange: (YearMonth, MonthChangeSource) -> Unit
) {
    // Every day gets a new default CalendarDayUiModel; per-day appearance comes from the day's
    // model in the shared day cell.
    Calendar(
        model = model.calendar,
        emptyDayData = { CalendarDayUiModel() },
        onDateClick = onDateClick,
        onDateLongClick = onDateLongClick,
        onTitleClick = onTitleClick,
        onMonthChange = onMonthChange,
        dayContent = { date, today, isSelected, data, onClick, onLongClick ->
            PregnancyCalendarSingletons.dayCellLambda(
                date,
                today,
                isSelected,
                data as? CalendarDayUiModel ?: CalendarDayUiModel(),
                onClick,
                onLongClick
            )
        }
    )
}

@Composable
private fun addSummaryCardsItem() {
}

/**
 * Renders DateRow between the calendar and the tabs, using only model.dateRow from the screen
 * model.
 */
@Composable
private fun addSpacerItem(
    model: CalendarScreenUiModel
) {
    // Vertical padding of dp24 is added both above and below the date row.
    DateRow(
        model = model.dateRow,
        modifier = Modifier.padding(vertical = ThemeDimens.dp24)
    )
}

/**
 * Passes selectedTab and onTabSelected unchanged to CalendarTabs. The index reported through
 * onTabSelected only changes the body once the caller passes it back as selectedTab, which
 * addGridContent then switches on.
 */
@Composable
private fun addTabRowItem(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit
) {
    CalendarTabs(
        selectedTab = selectedTab,
        onTabSelected = onTabSelected
    )
}
