/*
 * Draws one day cell of a pregnancy calendar grid in Jetpack Compose and builds the single spoken
 * description for it. CalendarDay works out a yesterday, today or tomorrow label, then asks
 * calendarDayContentDescription for the announcement text. That function in turn uses
 * weeksPregnantAccessibilityLabel for the pregnancy part. The visuals are stacked inside
 * CappedFontScale: a tinted bar, a fading month circle, the date number, an optional badge and
 * DayIndicators. DayIndicators gets its icon ids from the CalendarDayUiModel extension functions.
 * Touch input and accessibility actions both call the same onClick and onLongClick callbacks from
 * the caller.
 */
package com.dordevan.calendar.pregnancy.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.calendar.fertility.ui.DayLabel

import resources.Icons
import resources.Plurals
import resources.Strings

import calendar.notes.CalendarDayUiModel

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Returns the milestone drawable id, or null when hasMilestone is false; for a null result
 * DayIndicators leaves the first slot empty.
 */
fun CalendarDayUiModel.milestoneIndicatorIcon(): Int? =
    if (hasMilestone) Icons.milestone else null

/**
 * Same pattern keyed on hasNote; the result fills the third and last indicator slot.
 */
fun CalendarDayUiModel.noteIndicatorIcon(): Int? =
    if (hasNote) Icons.note else null

/**
 * Spoken weeks/days-pregnant summary, or null when neither count is positive.
 */
@Composable
private fun weeksPregnantAccessibilityLabel(
    weeksPregnant: Int,
    daysPregnant: Int,
): String? {
    // When both counts are zero or negative, the caller gets null and the description leaves out
    // the pregnancy part entirely.
    if (weeksPregnant <= 0 && daysPregnant <= 0) return null
    // Both plural words are resolved even when their count is unused; coerceAtLeast(1) keeps the
    // quantity positive. For example, with weeks 0 and days 3, the weeks word is looked up for
    // quantity 1 and then thrown away.
    val weeksWord =
        pluralStringResource(
            Plurals.weeks,
            weeksPregnant.coerceAtLeast(1),
        )
    val daysWord =
        pluralStringResource(
            Plurals.days,
            daysPregnant.coerceAtLeast(1),
        )
    val week = stringResource(Strings.weeksDaysJoiner)
    val pregnant = stringResource(Strings.pregnantSuffix)
    // The pregnant suffix is added after a space in every branch. For example, weeks 12 and days 3
    // give "12 <weeks word> <joiner> 3 <days word> <suffix>", while weeks 12 and days 0 drop the
    // joiner and days part.
    return when {
        weeksPregnant > 0 && daysPregnant > 0 -> "$weeksPregnant $weeksWord $week $daysPregnant $daysWord"
        weeksPregnant > 0 -> "$weeksPregnant $weeksWord"
        else -> "$daysPregnant $daysWord"
    } + " $pregnant"
}

/**
 * A single cell in the calendar grid. Draws the date number, a background bar tinted by
 * whether the day has data, an optional weeks-pregnant badge and the indicator icons.
 *
 * Accessibility: the cell is a merged semantics element with one spoken description that
 * combines day label, date, logged items and weeks pregnant; the number and badge texts
 * clear their own semantics so they don't fragment the announcement.
 *
 * Font scaling: [CappedFontScale] caps [Density.fontScale] at 1.5 for the cell subtree.
 */
@Composable
fun CalendarDay(
    date: LocalDate,
    selected: Boolean,
    today: LocalDate,
    isInSelectedMonth: Boolean,
    model: CalendarDayUiModel,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label is keyed on date and today, so it is worked out again only when either changes.
    // The when matches by equality, so the day after today becomes TOMORROW, and any date two or
    // more days away becomes NONE.
    val dayType = remember(date, today) {
        when (date) {
            today -> DayLabel.TODAY
            today.minusDays(1) -> DayLabel.YESTERDAY
            today.plusDays(1) -> DayLabel.TOMORROW
            else -> DayLabel.NONE
        }
    }
    // The description reads string resources, so it is a composable call rebuilt on each
    // recomposition rather than remembered.
    val description = calendarDayContentDescription(
        date = date,
        model = model,
        dayType = dayType,
    )
    // Sets the spoken name of the click action, which differs for days inside and outside the
    // selected month.
    val onClickLabel = stringResource(
        if (isInSelectedMonth) Strings.clickLabelInMonth else Strings.clickLabelOutOfMonth,
    )

    CappedFontScale(maxFontScale = 1.5f) {
        // aspectRatio(1.15f) makes the height equal to width divided by 1.15, so a 115dp-wide cell
        // is 100dp tall. Padding is left off the top. indication = null means touches show no
        // ripple.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(1.15f)
                .padding(
                    start = ThemeDimens.dayCellPadding,
                    end = ThemeDimens.dayCellPadding,
                    bottom = ThemeDimens.dayCellPadding,
                )
                .semantics(mergeDescendants = true) {
                    // The merged node is announced as a button with the combined description.
                    role = Role.Button
                    contentDescription = description
                    // Each accessibility action calls the same callback as combinedClickable and
                    // returns true to report that it was handled. Without these actions, screen
                    // reader users would get no click label.
                    onClick(label = onClickLabel) { onClick(); true }
                    onLongClick(label = null) { onLongClick(); true }
                }
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                    onLongClick = onLongClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Background bar, tinted when the day has data.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .padding(top = ThemeDimens.dayCellPadding)
                        .fillMaxWidth()
                        .height(ThemeDimens.dayCellSpacing)
                        .background(
                            if (model.hasData) {
                                ThemeColors.color93
                            } else {
                                ThemeColors.color97
                            },
                        ),
            )

            // A Box draws later children on top, so this full-size circle covers the bar. It fades
            // in only for days in the selected month.
            androidx.compose.animation.AnimatedVisibility(
                visible = isInSelectedMonth,
                enter = androidx.compose.animation.fadeIn(),
                exit = androidx.compose.animation.fadeOut(),
            ) {
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                )
            }

            // isAfter is strict, so today and past days share color33 and only later days get
            // color25.
            val textColor =
                if (date.isAfter(today)) {
                    ThemeColors.color25
                } else {
                    ThemeColors.color33
                }
            // Selection changes only the weight of the number; nothing else in the cell reacts to
            // selected.
            val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal

            Text(
                text = date.dayOfMonth.toString(),
                color = textColor,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = fontWeight,
                modifier =
                    Modifier
                        .padding(top = ThemeDimens.dayNumberTopPadding)
                        .clearAndSetSemantics { },
            )

            // Weeks-pregnant badge, shown only on whole-week dates.
            if (model.isWholeWeek()) {
                // The badge shows the raw weeksPregnant number at the top end. Its semantics are
                // cleared, so the count is spoken only through pregnancyPart.
                Text(
                    text = model.weeksPregnant.toString(),
                    color = ThemeColors.color91,
                    style = MaterialTheme.typography.labelMedium,
                    modifier =
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(
                                start = ThemeDimens.dayCellSpacing,
                                top = ThemeDimens.dayNumberTopPadding,
                            ).clearAndSetSemantics { },
                )
            }

            // Decorative indicator icons; the merged parent carries the spoken description.
            DayIndicators(
                model = model,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}

/**
 * Caps the font scale at [maxFontScale] for [content] only, by overriding [LocalDensity]
 * within this subtree. A font scale at or below the cap passes through unchanged.
 */
@Composable
private fun CappedFontScale(
    maxFontScale: Float,
    content: @Composable () -> Unit,
) {
    // CappedFontScale only lowers the font scale, never raises it. For example, a scale of 2.0
    // becomes 1.5 while 1.2 stays 1.2. Density is copied unchanged, so dp sizes are not affected
    // and only sp text shrinks.
    val current = LocalDensity.current
    // Keyed on the parent Density, so a new capped object is made only when the outer density or
    // font scale changes.
    val capped = remember(current) {
        Density(
            density = current.density,
            fontScale = minOf(current.fontScale, maxFontScale),
        )
    }
    CompositionLocalProvider(LocalDensity provides capped, content = content)
}

/**
 * DayIndicators lays out milestone, appointment and note slots, in that order, spread evenly along
 * the bottom edge above a dayCellSpacing padding.
 */
@Composable
private fun DayIndicators(
    model: CalendarDayUiModel,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(bottom = ThemeDimens.dayCellSpacing),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One slot per indicator, so each icon keeps its position.
        Box {
            model.milestoneIndicatorIcon()?.let { resId ->
                IconIndicator(iconRes = resId)
            }
        }
        Box {
            model.appointmentIndicatorIcon()?.let { resId ->
                IconIndicator(iconRes = resId)
            }
        }
        Box {
            model.noteIndicatorIcon()?.let { resId ->
                IconIndicator(iconRes = resId)
            }
        }
    }
}

/**
 * Appointments use the dot drawable rather than a dedicated icon; the result fills the middle
 * slot.
 */
fun CalendarDayUiModel.appointmentIndicatorIcon(): Int? =
    if (hasAppointment) Icons.dot else null

/**
 * contentDescription is null because the merged parent speaks for the cell. Color.Unspecified
 * keeps the drawable's own colors instead of tinting it.
 */
@Composable
private fun IconIndicator(
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier.size(ThemeDimens.indicatorIconSize),
        tint = Color.Unspecified,
    )
}

/**
 * Spoken description of a calendar day: optional day label, full date, the logged items
 * (or a not-logged text) and, when present, the weeks-pregnant summary, joined by ", ".
 */
@Composable
private fun calendarDayContentDescription(
    date: LocalDate,
    model: CalendarDayUiModel,
    dayType: DayLabel,
): String {
    // NONE gives null, so the description then starts directly with the date.
    val dayTypeSpoken = when (dayType) {
        DayLabel.YESTERDAY -> stringResource(Strings.yesterday)
        DayLabel.TODAY -> stringResource(Strings.today)
        DayLabel.TOMORROW -> stringResource(Strings.tomorrow)
        DayLabel.NONE -> null
    }

    // FormatStyle.FULL gives the localized long form of the date, remembered per date so
    // formatting is not repeated on recomposition.
    val dateSpoken = remember(date) {
        date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
    }

    // The fixed order here (data, milestone, appointment, note) is the order in which items are
    // spoken.
    val logPartsRaw = buildList {
        if (model.hasData) add(stringResource(Strings.hasDataLabel))
        if (model.hasMilestone) add(stringResource(Strings.hasMilestoneLabel))
        if (model.hasAppointment) add(stringResource(Strings.hasAppointmentLabel))
        if (model.hasNote) add(stringResource(Strings.hasNoteLabel))
    }
    // Each raw label is passed as the argument to logItemFormat, so every item gets the same
    // wrapping text.
    val logParts = logPartsRaw.map { stringResource(Strings.logItemFormat, it) }
    val notLogged = stringResource(Strings.notLogged)
    val pregnancyPart = weeksPregnantAccessibilityLabel(model.weeksPregnant, model.daysPregnant)

    // For example, today with data and a note at 12 weeks 0 days gives "<today>, <date>, <data
    // item>, <note item>, 12 <weeks> <suffix>". Another day with no flags and no counts gives just
    // "<date>, <not logged>".
    return buildString {
        if (dayTypeSpoken != null) {
            append(dayTypeSpoken)
            append(", ")
        }
        append(dateSpoken)
        append(", ")
        if (logParts.isEmpty()) {
            append(notLogged)
        } else {
            append(logParts.joinToString(", "))
        }
        if (pregnancyPart != null) {
            append(", ")
            append(pregnancyPart)
        }
    }
}
