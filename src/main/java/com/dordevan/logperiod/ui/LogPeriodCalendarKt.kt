/*
 * Draws a vertically scrolling month calendar in which each in-month day shows whether the model
 * counts it as in a period or projected, and days can be tapped to toggle. LogPeriodCalendar
 * builds one CalendarState from the model's lower and upper limit dates and its selected month,
 * then hands it to CalendarContent for drawing and to a floating button that scrolls back to the
 * current month. It reports the first day of the centre visible month whenever scrolling stops.
 * CalendarContent renders a header and weekday row per month and a Day cell per date, and Day
 * turns its flags into colours, accessibility semantics and the onToggleDate call.
 */
package com.dordevan.logperiod.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.VerticalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.CalendarColors
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.primaryCalendarColors
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import logperiod.ui.LogPeriodUiModel
import resources.BrandingDrawables
import resources.DialogResources
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle as JavaTextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Hosts the calendar, caps the font scale for everything inside it, and wires scroll-stop
 * reporting and the jump-to-current-month button to the shared CalendarState.
 */
@Composable
internal fun LogPeriodCalendar(
    model: LogPeriodUiModel,
    onToggleDate: (LocalDate) -> Unit,
    onScrollStopped: (LocalDate) -> Unit,
    modifier: Modifier = Modifier
) {
    // Captured once for the life of this composition; it also sets the today ring and the latest
    // date that can be logged.
    val today = remember { LocalDate.now() }
    val currentMonth = remember(today) { YearMonth.from(today) }
    // The library orders the week from the locale's first day; its first element also becomes
    // firstDayOfWeek below, so the weekday header and the day grid stay aligned.
    val daysOfWeek = remember { daysOfWeek().toPersistentList() }
    // Has no remember key, so only the model's selectedMonth at first composition places the
    // calendar; later changes to it do not scroll.
    val selectedMonth = remember { YearMonth.from(model.selectedMonth) }
    // Start and end months are recomputed when the model's limit dates change, which widens or
    // narrows the scrollable range.
    val startMonth = remember(model.lowerLimitDate) { YearMonth.from(model.lowerLimitDate) }
    val endMonth = remember(model.upperLimitDate) { YearMonth.from(model.upperLimitDate) }

    val state = rememberCalendarState(
        startMonth = startMonth,
        endMonth = endMonth,
        firstVisibleMonth = selectedMonth,
        firstDayOfWeek = daysOfWeek.first(),
    )

    // The effect restarts every time the scroll flag flips. It also runs on first composition with
    // the flag false, so onScrollStopped fires once at start with the centre month of the initial
    // view.
    LaunchedEffect(state.isScrollInProgress) {
        if (!state.isScrollInProgress) {
            val centerMonth = state.getCenterMonth()
            onScrollStopped(centerMonth.atDay(1))
        }
    }

    val coroutineScope = rememberCoroutineScope()
    val calendarColors = primaryCalendarColors()
    // True while the whole visible range lies before the current month
    val monthOutOfView by remember {
        // derivedStateOf recomposes readers only when the boolean flips, not on every scroll
        // frame. With current month M, a visible range of M-3 to M-2 gives true; M-1 to M gives
        // false, because the last visible month is no longer before M.
        derivedStateOf {
            state.firstVisibleMonth.yearMonth < currentMonth && state.lastVisibleMonth.yearMonth < currentMonth
        }
    }
    val currentDensity = LocalDensity.current
    // Font scale is capped at 1.5 inside the calendar
    val newDensity = remember(currentDensity) {
        // Pixel density is kept and only fontScale changes: a user scale of 2.0 becomes 1.5, while
        // 1.2 passes through unchanged.
        Density(
            currentDensity.density,
            currentDensity.fontScale.coerceAtMost(1.5f),
        )
    }

    // The capped density covers the whole Scaffold, including the floating button and day cells.
    CompositionLocalProvider(LocalDensity provides newDensity) {
        Scaffold(
            modifier = modifier,
            floatingActionButton = {
                ScrollToCurrentMonthFab(
                    visible = monthOutOfView,
                    onClick = {
                        coroutineScope.launch {
                            // scrollToMonth is a suspend call, so it runs in the composition's
                            // scope and is cancelled if this composable leaves the screen.
                            state.scrollToMonth(currentMonth)
                        }
                    }
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal)
        ) { paddingValues ->
            CalendarContent(
                state = state,
                model = model,
                today = today,
                daysOfWeek = daysOfWeek,
                onToggleDate = onToggleDate,
                calendarColors = calendarColors,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
            )
        }
    }
}

@Composable
private fun CalendarContent(
    state: CalendarState,
    model: LogPeriodUiModel,
    today: LocalDate,
    daysOfWeek: PersistentList<DayOfWeek>,
    onToggleDate: (LocalDate) -> Unit,
    calendarColors: CalendarColors,
    modifier: Modifier = Modifier,
) {
    // Lays the calendar over the primary background and pins it to the top.
    Column(
        modifier = modifier.background(ThemeColors.backgroundPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The safe-drawing insets are applied as content padding inside the scrolling list, so
        // months can scroll under the system bars yet the first and last months can still be shown
        // in full.
        VerticalCalendar(
            state = state,
            contentPadding = WindowInsets.safeDrawing.asPaddingValues(),
            dayContent = { calendarDay ->
                val date = calendarDay.date
                val isSelected = date == today
                val isProjected = remember(model, calendarDay.date) { model.isProjected(calendarDay.date) }
                val inPeriod = remember(model, calendarDay.date) { model.isDayInPeriod(calendarDay.date) }
                val canBeLogged = (date >= model.lowerLimitDate) && !date.isAfter(today)
                if (calendarDay.position == DayPosition.MonthDate) {
                    // Only MonthDate positions get a cell; in-dates and out-dates of neighbouring
                    // months leave an empty slot. A day is enabled only from lowerLimitDate
                    // through today inclusive, and the period and projected lookups are remembered
                    // per model instance and date.
                    Day(
                        date = calendarDay.date,
                        selected = isSelected,
                        inPeriod = inPeriod,
                        isProjected = isProjected,
                        enabled = canBeLogged,
                        onClick = { onToggleDate(calendarDay.date) },
                        calendarColors = calendarColors,
                    )
                }
            },
            monthHeader = { calendarMonth ->
                MonthHeader(calendarMonth, calendarColors.titleContentColor)
                WeekDayRow(daysOfWeek, calendarColors.weekdayContentColor)
            },
            monthContainer = { _, container -> container() },
        )
    }
}

@Composable
private fun ScrollToCurrentMonthFab(
    visible: Boolean,
    onClick: () -> Unit
) {
    // Fades and scales the button in and out as the visible months move before or back over the
    // current month.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
        modifier = Modifier.safeDrawingPadding(),
    ) {
        // The icon's description is read by accessibility services, since the button shows no
        // text.
        FloatingActionButton(
            onClick = onClick,
            shape = CircleShape,
            containerColor = ThemeColors.backgroundPrimary,
        ) {
            Icon(
                Icons.Default.Today,
                contentDescription = stringResource(DialogResources.scroll_to_today_calendar_button_content_description),
                tint = ThemeColors.primaryActionDefault
            )
        }
    }
}

@Composable
private fun MonthHeader(calendarMonth: CalendarMonth, color: Color) {
    // The month pattern comes from string resources, so each translation can set its own order and
    // form.
    val fullMonthTextFormat = stringResource(DialogResources.full_month_text_format)
    val monthTitle = remember(calendarMonth.yearMonth) {
        // Formatting is remembered per yearMonth, so scrolling back to an already shown month does
        // not rebuild its title.
        calendarMonth.yearMonth.format(
            DateTimeFormatter.ofPattern(
                fullMonthTextFormat,
                Locale.getDefault()
            )
        )
    }
    Text(
        text = monthTitle,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ThemeDimens.dp8,
                vertical = ThemeDimens.dp11
            ),
        style = MaterialTheme.typography.titleLarge.copy(color = color),
    )
}

@Composable
private fun WeekDayRow(
    daysOfWeek: PersistentList<DayOfWeek>,
    color: Color,
) {
    // Read on each composition, so the narrow and full names follow the current default locale.
    val locale = Locale.getDefault()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (dayOfWeek in daysOfWeek) {
            // NARROW gives the shortest form, for example a single letter in English, and is
            // upper-cased for display. The semantics below replace it with the FULL name so screen
            // readers speak the whole day.
            val title = dayOfWeek.getDisplayName(JavaTextStyle.NARROW, locale).uppercase()
            Text(
                modifier = Modifier
                    .weight(1f)
                    .clearAndSetSemantics {
                        contentDescription = dayOfWeek.getDisplayName(JavaTextStyle.FULL, locale)
                    }
                    .minimumInteractiveComponentSize(),
                text = title,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(color = color),
            )
        }
    }
}

@Composable
private fun Day(
    date: LocalDate,
    selected: Boolean,
    inPeriod: Boolean,
    isProjected: Boolean,
    enabled: Boolean,
    onClick: (LocalDate) -> Unit,
    calendarColors: CalendarColors,
) {
    // Priority order: a period day always uses the selected content colour, even when it is
    // disabled; otherwise a disabled day is greyed; otherwise the normal day colour applies.
    val contentColor = if (inPeriod) {
        calendarColors.selectedDayContentColor
    } else if (!enabled) {
        calendarColors.disabledDayContentColor
    } else {
        calendarColors.dayContentColor
    }
    // Container and border colours animate between states, so toggling a day fades its fill
    // instead of switching instantly.
    val containerColor by animateColorAsState(
        if (inPeriod) calendarColors.selectedDayContainerColor else ThemeColors.unselectedDayColor
    )
    // The ring shows only on today and only when today is not in a period; otherwise the border
    // takes the unselected day colour.
    val borderColor by animateColorAsState(
        if (selected && !inPeriod) calendarColors.todayDateBorderColor else ThemeColors.unselectedDayColor
    )
    val dateContentDescription = dayContentDescription(date, selected, inPeriod)
    // This label names the click action for accessibility services and depends on whether the day
    // is currently in a period.
    val extraContentDescriptionRes = if (inPeriod) {
        DialogResources.day_toggle_on
    } else {
        DialogResources.day_toggle_off
    }
    val extraContentDescription = stringResource(extraContentDescriptionRes)

    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(ThemeDimens.dayCellPadding)
            .clip(CircleShape)
            .background(containerColor)
            .border(
                width = ThemeDimens.dp3,
                color = borderColor,
                shape = CircleShape,
            )
            .semantics(mergeDescendants = true) {
                // Children are merged into this one node, so a screen reader announces the button
                // role, the full date description and the click action together.
                role = Role.Button
                contentDescription = dateContentDescription

                if (!enabled) {
                    // Marking the node disabled tells accessibility services the day cannot be
                    // toggled, matching clickable(enabled = enabled) for touch.
                    disabled()
                }

                // Returning true reports the accessibility action as handled.
                onClick(extraContentDescription) {
                    onClick(date)
                    true
                }
            }
            .clickable(enabled = enabled) { onClick(date) },
        contentAlignment = Alignment.Center,
    ) {
        // Semantics are cleared so the bare day number is not read in addition to the description
        // on the Box.
        Text(
            text = date.dayOfMonth.toString(),
            modifier = Modifier.clearAndSetSemantics { },
            style = MaterialTheme.typography.bodyMedium.copy(color = contentColor),
        )

        // Projected days get a small tinted marker at the bottom centre of the cell; it has no
        // description of its own.
        if (isProjected) {
            Icon(
                painter = painterResource(BrandingDrawables.diamond_drawable),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(ThemeDimens.projectedIconPadding)
                    .size(ThemeDimens.dp8),
                tint = ThemeColors.primaryActionDefault
            )
        }
    }
}

@Composable
private fun dayContentDescription(
    date: LocalDate,
    selected: Boolean,
    period: Boolean,
): String {
    // Period days use a different leading phrase from other days.
    val selectedRes = if (period) DialogResources.selected_period_day_date else DialogResources.selected_day_date
    val selectedText = stringResource(selectedRes)
    val todayText = stringResource(DialogResources.today_date)

    // Builds "<selected phrase>. <today phrase>, <full localized date>", adding the middle part
    // only for today. The result is cached per date, selected and period flags.
    return remember(date, selected, period) {
        val fullDate = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
        StringBuilder().apply {
            append(selectedText)
            append(". ")

            if (selected) {
                append(todayText)
                append(", ")
            }

            append(fullDate)
        }.toString()
    }
}

// Month in the middle of the visible range
private fun CalendarState.getCenterMonth(): YearMonth {
    // Picks the middle month of the visible range. If the last visible month is 3 months after the
    // first, 3 / 2 = 1 gives first + 1; with a single visible month the difference is 0 and the
    // first month is returned. Integer division rounds down, so an even spread leans toward the
    // earlier month.
    val firstVisibleYm = firstVisibleMonth.yearMonth
    val lastVisibleYm = lastVisibleMonth.yearMonth
    val monthsBetween = ChronoUnit.MONTHS.between(firstVisibleYm, lastVisibleYm).toInt()
    return firstVisibleYm.plusMonths((monthsBetween / 2).toLong())
}
