/*
 * A paged month calendar for Compose that lets the user pick any number of dates between two limit
 * dates. MultiSelectionCalendar builds a calendar state bounded by the limit months and tracks the
 * month that covers at least half the viewport. That month drives the title and arrow buttons in
 * Header. Each in-month day is drawn by Day and DayContent; a tap reports the current selection
 * with that date toggled through onSelectionChange, so the caller owns the set and must pass the
 * new one back for it to show. After a month change, focus moves to the title, and day cells
 * expose merged button semantics with a spoken description.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import com.kizitonwose.calendar.compose.CalendarLayoutInfo
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.kizitonwose.calendar.core.yearMonth
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.CalendarColors
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import resources.BrandingDrawables
import resources.DialogResources

/**
 * Top-level properties are initialised once when the file's class loads, so these defaults keep
 * the date of that moment for the rest of the process.
 */
private val defaultLowerLimitDate = LocalDate.now().minusYears(1)
private val defaultUpperLimitDate = LocalDate.now()
private val headerHeight = ThemeDimens.headerHeight

@Composable
private fun Header(
    month: YearMonth,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    previousEnabled: Boolean,
    nextEnabled: Boolean,
    color: Color,
    iconColor: Color,
    requester: FocusRequester,
) {
    val pattern = stringResource(DialogResources.monthYearPattern)
    // Recomputed only when month changes; the pattern comes from resources and is applied with the
    // default locale.
    val title =
        remember(month) {
            month.format(
                DateTimeFormatter
                    .ofPattern(pattern, Locale.getDefault()),
            )
        }
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = ThemeDimens.spacingLarge, vertical = ThemeDimens.spacingSmall)
                .height(headerHeight),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title receives focus after the visible month changes, so it is announced
        Text(
            text = title,
            modifier =
                Modifier
                    .padding(start = ThemeDimens.spacingMedium)
                    .semantics { liveRegion = LiveRegionMode.Polite }
                    .focusRequester(requester)
                    .focusable()
                    .minimumInteractiveComponentSize(),
            color = color,
            fontWeight = FontWeight.Bold,
            style = BrandedTheme.typography.body,
        )
        // The weighted spacer takes all free width, pushing both arrow buttons to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        // A disabled button is also drawn at half alpha, on top of being non-clickable.
        IconButton(
            onClick = onPreviousClick,
            modifier = Modifier.alpha(if (previousEnabled) 1f else 0.5f),
            enabled = previousEnabled,
        ) {
            Icon(
                painter = painterResource(BrandingDrawables.previousMonthIcon),
                contentDescription = stringResource(DialogResources.previousMonthDescription),
                modifier = Modifier.size(ThemeDimens.spacingLarge),
                tint = iconColor,
            )
        }
        IconButton(
            onClick = onNextClick,
            modifier = Modifier.alpha(if (nextEnabled) 1f else 0.5f),
            enabled = nextEnabled,
        ) {
            Icon(
                painter = painterResource(BrandingDrawables.nextMonthIcon),
                contentDescription = stringResource(DialogResources.nextMonthDescription),
                modifier = Modifier.size(ThemeDimens.spacingLarge),
                tint = iconColor,
            )
        }
    }
}

/**
 * Holds no selection state of its own: it shows selectedDates and reports each toggle through
 * onSelectionChange. Nothing changes on screen until the caller feeds the new set back in. The
 * limit dates bound both the pageable months and which days accept clicks.
 */
@Composable
fun MultiSelectionCalendar(
    selectedDates: ImmutableSet<LocalDate>,
    onSelectionChange: (Set<LocalDate>) -> Unit,
    modifier: Modifier = Modifier.Companion,
    lowerLimitDate: LocalDate = defaultLowerLimitDate,
    upperLimitDate: LocalDate = defaultUpperLimitDate,
) {
    val colors = primaryCalendarColors()
    // Remembered without keys, so the month range is fixed at first composition, while the per-day
    // enabled check below reads the current limit parameters.
    val startMonth = remember { YearMonth.from(lowerLimitDate) }
    val endMonth = remember { YearMonth.from(upperLimitDate) }
    // The calendar opens on today's month; with the default limits, that is also the last month.
    val currentMonth = remember { LocalDate.now().yearMonth }
    val today = remember { LocalDate.now() }
    // Holds all seven weekdays in the library's default order, starting from the locale's first
    // day. Its first element seeds the state and the whole list feeds WeekDayRow, so header
    // columns line up with grid columns.
    val firstDayOfWeek = remember { daysOfWeek().toImmutableList() }
    val state =
        rememberCalendarState(
            startMonth = startMonth,
            endMonth = endMonth,
            firstVisibleMonth = currentMonth,
            firstDayOfWeek = firstDayOfWeek.first(),
        )
    // This is the month filling at least half the viewport, not the library's first visible month,
    // so title and arrows switch partway through a swipe.
    val visibleMonth = rememberFirstMostVisibleMonth(state).yearMonth
    // With startMonth 2023-05 and visibleMonth 2023-05, isAfter is false and the previous arrow is
    // disabled; the same check at endMonth disables next.
    val hasPreviousMonth = visibleMonth.isAfter(state.startMonth)
    val hasNextMonth = visibleMonth.isBefore(state.endMonth)
    val scope = rememberCoroutineScope()
    // The day click lambdas read these holders, so a tap always uses the latest set and callback
    // even if that cell's lambda was built in an earlier composition.
    val selectedDatesState = rememberUpdatedState(selectedDates)
    val onSelectionState = rememberUpdatedState(onSelectionChange)
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Moves focus to the month title whenever the visible month changes
    LaunchedEffect(visibleMonth) {
        focusManager.clearFocus()
        delay(200)
        focusRequester.requestFocus()
    }

    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(ThemeDimens.cornerRadius))
                .background(colors.containerColor),
    ) {
        Header(
            month = visibleMonth,
            onPreviousClick = { if (hasPreviousMonth) scope.launch { state.scrollToMonth(visibleMonth.previousMonth) } },
            onNextClick = { if (hasNextMonth) scope.launch { state.scrollToMonth(visibleMonth.nextMonth) } },
            previousEnabled = hasPreviousMonth,
            nextEnabled = hasNextMonth,
            color = colors.titleContentColor,
            iconColor = colors.navigationContentColor,
            requester = focusRequester,
        )
        // BoxWithConstraints supplies maxWidth so the grid height can follow the available width.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Six week rows of square day cells plus the weekday header
            val calendarHeight =
                remember(maxWidth) {
                    (maxWidth - ThemeDimens.spacingLarge * 2) / 7f * 6 + headerHeight
                }
            HorizontalCalendar(
                modifier =
                    Modifier
                        .testTag("Calendar")
                        .fillMaxWidth()
                        .padding(horizontal = ThemeDimens.spacingLarge)
                        .height(calendarHeight),
                state = state,
                dayContent = { day ->
                    val isDateWithinRange = day.date in selectedDates
                    val isCustomEnabled = day.date >= lowerLimitDate && day.date <= upperLimitDate
                    if (day.position == DayPosition.MonthDate) {
                        Day(
                            date = day.date,
                            isToday = day.date == today,
                            isSelected = isDateWithinRange,
                            isEnabled = isCustomEnabled,
                            onClick = { date ->
                                onSelectionState.value(
                                    if (date in selectedDatesState.value) selectedDatesState.value - date else selectedDatesState.value + date,
                                )
                            },
                            colors = colors,
                        )
                    }
                },
                monthHeader = { _ ->
                    WeekDayRow(firstDayOfWeek, colors.weekdayContentColor)
                },
            )
        }
    }
}

@Composable
private fun WeekDayRow(
    daysOfWeek: ImmutableList<DayOfWeek>,
    color: Color,
) {
    val locale = Locale.getDefault()
    Row(
        modifier = Modifier.Companion.fillMaxWidth(),
    ) {
        for (week in daysOfWeek) {
            // NARROW names are single letters in many locales, such as "M" for Monday in English.
            // Uppercasing uses Locale.ROOT so the result does not depend on locale casing rules.
            val weekDisplayName: String =
                week
                    .getDisplayName(TextStyle.NARROW, locale)
                    .uppercase(Locale.ROOT)

            Text(
                text = weekDisplayName,
                color = color,
                modifier =
                    Modifier.Companion
                        .weight(1.0f)
                        .clearAndSetSemantics {
                            // Narrow names can repeat, like "T" for Tuesday and Thursday in
                            // English, so the full name replaces them for accessibility.
                            contentDescription = week.getDisplayName(TextStyle.FULL, locale)
                        }.minimumInteractiveComponentSize(),
                textAlign = TextAlign.Companion.Center,
                style = BrandedTheme.typography.caption1,
            )
        }
    }
}

/**
 * Returns the first month whose share of the viewport reaches viewportPercent, or null when
 * nothing is laid out or no month qualifies. A month scrolled partly off the start is measured by
 * offset plus size, and one starting inside the viewport by size minus offset. Example: viewport
 * offsets 0 and 1000 at 50% give 500. A month at offset -300 with size 1000 shows 700 ≥ 500 and is
 * chosen.
 */
private fun firstMostVisibleMonth(
    layoutInfo: CalendarLayoutInfo,
    viewportPercent: Float,
): CalendarMonth? {
    if (layoutInfo.visibleMonthsInfo.isEmpty()) return null
    val viewportSize = (layoutInfo.viewportEndOffset + layoutInfo.viewportStartOffset) * viewportPercent / 100f
    return layoutInfo.visibleMonthsInfo
        .firstOrNull { item ->
            if (item.offset < 0) item.offset + item.size >= viewportSize else item.size - item.offset >= viewportSize
        }?.month
}

/**
 * Starts from the state's first visible month, then updates whenever a scroll changes the layout
 * info read inside snapshotFlow. Null results are dropped, so the last qualifying month stays
 * during frames where none reaches the threshold. Keying on state restarts this for a new state.
 */
@Composable
private fun rememberFirstMostVisibleMonth(
    state: CalendarState,
    viewportPercent: Float = 50f,
): CalendarMonth {
    var visibleMonth by remember(state) { mutableStateOf(state.firstVisibleMonth) }
    LaunchedEffect(state) {
        snapshotFlow { firstMostVisibleMonth(state.layoutInfo, viewportPercent) }
            .filterNotNull()
            .collect { month -> visibleMonth = month }
    }
    return visibleMonth
}

@Composable
private fun Day(
    date: LocalDate,
    isToday: Boolean,
    isSelected: Boolean,
    isEnabled: Boolean,
    onClick: (LocalDate) -> Unit,
    colors: CalendarColors,
) {
    // Order sets priority: selected beats disabled beats today. A selected date outside the limits
    // still shows the selected colour.
    val textColor =
        when {
            isSelected -> colors.selectedDayContentColor
            !isEnabled -> colors.disabledDayContentColor
            isToday -> colors.todayDateContentColor
            else -> colors.dayContentColor
        }
    val animatedBackgroundColor =
        animateColorAsState(
            targetValue = if (isSelected) colors.selectedDayContainerColor else ThemeColors.transparent,
        ).value
    // The today border shows only while today is unselected; a selected today relies on the filled
    // background.
    val todayDateBorderColor =
        animateColorAsState(
            targetValue =
                if (isToday && !isSelected) {
                    colors.todayDateBorderColor
                } else {
                    ThemeColors.transparent
                },
        ).value
    val contentDescription = dayContentDescription(date, isToday, isSelected)
    val clickLabel =
        stringResource(if (isSelected) DialogResources.deselectActionLabel else DialogResources.selectActionLabel)
    val originalDensity = LocalDensity.current
    // Caps the font scale so the day number still fits its cell
    val newDensity =
        remember(originalDensity) {
            Density(
                density = originalDensity.density,
                fontScale = minOf(originalDensity.fontScale, 1.5f),
            )
        }

    CompositionLocalProvider(LocalDensity provides newDensity) {
        DayContent(
            text = date.dayOfMonth.toString(),
            isEnabled = isEnabled,
            contentDescription = contentDescription,
            clickLabel = clickLabel,
            onClick = { onClick(date) },
            backgroundColor = animatedBackgroundColor,
            borderColor = todayDateBorderColor,
            textColor = textColor,
        )
    }
}

/**
 * Lays out one circular day cell. Its content merges into a single button node whose description
 * and click label come from the caller. Touch clicks are turned off when the day is disabled, and
 * the node is marked disabled for accessibility services.
 */
@Composable
private fun DayContent(
    text: String,
    isEnabled: Boolean,
    contentDescription: String,
    clickLabel: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    borderColor: Color,
    textColor: Color,
) {
    // aspectRatio keeps the cell square; clipping before background and border makes both
    // circular.
    Box(
        modifier =
            Modifier
                .aspectRatio(1f)
                .padding(ThemeDimens.dayPadding)
                .clip(CircleShape)
                .background(backgroundColor)
                .border(width = ThemeDimens.borderWidth, color = borderColor, shape = CircleShape)
                .semantics(mergeDescendants = true) {
                    role = Role.Button
                    this.contentDescription = contentDescription
                    if (!isEnabled) disabled()
                    // The labelled accessibility action calls the same onClick and returns true to
                    // report that it was handled.
                    this.onClick(label = clickLabel) {
                        onClick()
                        true
                    }
                }.clickable(
                    enabled = isEnabled,
                    onClick = onClick,
                ),
        contentAlignment = Alignment.Companion.Center,
    ) {
        Text(
            text = text,
            modifier =
                Modifier
                    .clearAndSetSemantics { },
            color = textColor,
            style = BrandedTheme.typography.body,
        )
    }
}

/**
 * Builds text like "<selected state>. <today label>, <full date>", leaving out the today part on
 * other days. The full localized date is formatted with the default locale and remembered per
 * date.
 */
@Composable
private fun dayContentDescription(
    date: LocalDate,
    isToday: Boolean,
    isSelected: Boolean,
): String {
    val selectState = stringResource(if (isSelected) DialogResources.selectedDescription else DialogResources.notSelectedDescription)
    val formattedDate =
        remember(date) {
            date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
        }
    return buildString {
        append(selectState)
        append(". ")
        if (isToday) {
            append(stringResource(DialogResources.todayDescription))
            append(", ")
        }
        append(formattedDate)
    }
}

/**
 * Reads the calendar palette from the current branded theme, so the calendar follows whatever
 * colours that theme provides.
 */
@Composable
fun primaryCalendarColors(): CalendarColors = BrandedTheme.colors.calendarColors
