/*
 * Renders one calendar grid cell as a single accessible button: a fixed-aspect box stacks an
 * optional fertile-window fill with a dashed outline, a top indicator bar, a fading selection
 * border, the day number and up to three indicator icons. CalendarDay first sorts the date against
 * today into a DayLabel, passes that with the model to calendarDayContentDescription to build the
 * spoken text, then lays everything out inside CappedFontScale. Tap and long-press callbacks are
 * wired both to the pointer handler and to the merged semantics node, while the number text clears
 * its semantics and the icons carry no description, so only the cell's own description is read.
 */
package com.dordevan.calendar.fertility.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.calendar.fertility.data.model.PeriodType
import calendar.legend.CalendarDayData
import calendarday.firstIndicator
import calendarday.secondIndicator
import calendarday.thirdIndicator
import strings.Strings
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.math.min

/**
 * Single day cell in the calendar grid.
 *
 * Composition (bottom to top):
 * 1. Fertile window box — only when [CalendarDayData.hasFertileWindow].
 * 2. Indicator bar at the top of the cell.
 * 3. Selection outline — fades in/out with [isSelected].
 * 4. Day number — dimmed for dates after [today], heavier when [isHighlighted].
 * 5. Indicator icons — bottom center.
 */
@Composable
fun CalendarDay(
    date: LocalDate,
    isHighlighted: Boolean,
    today: LocalDate,
    isSelected: Boolean,
    model: CalendarDayData,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The branches compare the date by equality, in order, against today and its two neighbours;
    // for example, if today is the 10th, the 9th gets YESTERDAY and the 12th gets NONE. Keying
    // remember on both dates recomputes the label only when either one changes.
    val label =
        remember(date, today) {
            when (date) {
                today -> DayLabel.TODAY
                today.minusDays(1) -> DayLabel.YESTERDAY
                today.plusDays(1) -> DayLabel.TOMORROW
                else -> DayLabel.NONE
            }
        }
    // The description is rebuilt only when the date, model or label changes, because the function
    // memoizes its own result.
    val contentDescription = calendarDayContentDescription(date, model, label)
    // This label is attached to the accessibility click action below, so a screen reader names
    // what a tap does in the current selection state.
    val actionLabel = stringResource(if (isSelected) Strings.dayActionSelected else Strings.dayActionUnselected)

    // The cell content is laid out with the font scale capped at 1.5×.
    CappedFontScale(1.5f) {
        // Height follows width through the 1.15 aspect ratio (a 46-unit-wide cell is 40 units
        // tall). The cell is padded on start, end and bottom only, so its top edge stays flush
        // with the row.
        Box(
            modifier =
                modifier
                    .fillMaxWidth()
                    .aspectRatio(1.15f)
                    .padding(
                        start = ThemeDimens.dp3,
                        end = ThemeDimens.dp3,
                        bottom = ThemeDimens.dp3,
                    ).semantics(mergeDescendants = true) {
                        // mergeDescendants folds all child content into this one node, so the
                        // Button role, description and actions below describe the whole cell.
                        role = Role.Button
                        this.contentDescription = contentDescription
                        // Returning true reports the action as handled; only the click action
                        // carries a custom label.
                        onClick(label = actionLabel) {
                            onClick()
                            true
                        }
                        onLongClick {
                            onLongClick()
                            true
                        }
                    }.combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = onLongClick,
                        onClick = onClick,
                    ),
            contentAlignment = Alignment.TopCenter,
        ) {
            // One inset value drives the fertile box's side and bottom padding, the indicator
            // bar's padding and the selection border width, so these edges line up with each
            // other.
            val inset = ThemeDimens.dayCellInset

            // Fertile window box
            if (model.hasFertileWindow) {
                // Drawn as the first child, so the indicator bar, outline, number and icons
                // declared after it all paint on top of it.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(start = inset, top = ThemeDimens.dp6, end = inset, bottom = inset)
                            .drawFertileWindowBox(),
                )
            }

            // Indicator bar, top of the cell
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopCenter)
                        .padding(start = inset, top = inset, end = inset)
                        .fillMaxWidth()
                        .height(ThemeDimens.dp6)
                        .background(
                            if (model.isTodayIndicator) ThemeColors.color93 else ThemeColors.inactiveIndicator,
                        ),
            )

            // Selection outline
            AnimatedVisibility(
                visible = isSelected,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The border uses the same dp41 corner radius as the fertile-window drawing, so
                // when both are shown the selection outline follows the same rounded shape.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .border(
                                width = inset,
                                color = ThemeColors.color24,
                                shape = RoundedCornerShape(ThemeDimens.dp41),
                            ),
                )
            }

            // Day number
            val dayOfMonth = date.dayOfMonth.toString()
            // Read inside CappedFontScale, so the style's sp size resolves against a font scale of
            // at most 1.5.
            val textStyle = BrandedTheme.typography.subhead
            val fontWeight = if (isHighlighted) FontWeight.SemiBold else FontWeight.Normal
            // isAfter is strict, so today uses the same colour as past days and only later dates
            // get the dimmed colour.
            val txtColor = if (date.isAfter(today)) ThemeColors.color25 else ThemeColors.color33

            // Semantics are cleared so the bare digit is not read on top of the full spoken date
            // in the cell description.
            Text(
                modifier =
                    Modifier
                        .padding(top = ThemeDimens.dp10)
                        .clearAndSetSemantics {},
                text = dayOfMonth,
                color = txtColor,
                style = textStyle,
                fontWeight = fontWeight,
            )

            // Indicator icons, bottom of the cell
            DayIndicators(
                model = model,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
    }
}

/**
 * Caps the font scale at [max] by overriding [LocalDensity] for [content].
 */
@Composable
private fun CappedFontScale(
    max: Float,
    content: @Composable () -> Unit,
) {
    // Inside CalendarDay this is the parent density, before any capping.
    val currentDensity = LocalDensity.current
    // Only fontScale is clamped and pixel density is kept, so dp sizes are unchanged while sp text
    // stops growing: a system scale of 2.0 becomes 1.5 and 1.2 stays 1.2. remember rebuilds the
    // object only when the parent density changes.
    val capped = remember(currentDensity) { Density(currentDensity.density, min(currentDensity.fontScale, max)) }
    CompositionLocalProvider(LocalDensity provides capped, content = content)
}

/**
 * Must be called during composition because it reads LocalDensity to turn the dp sizes into pixels
 * before the draw lambda captures them.
 */
@Composable
fun Modifier.drawFertileWindowBox(): Modifier {
    val cornerRadius = with(LocalDensity.current) { ThemeDimens.dp41.toPx() }
    val strokeWidth = with(LocalDensity.current) { ThemeDimens.dp3.toPx() }
    val windowFillColor = ThemeColors.color89

    // The draw order is fill, then child content, then outline, so the box's own content sits
    // above the fill but under the dashed line.
    return drawWithContent {
        // Filled rounded background behind the content
        drawRoundRect(
            color = windowFillColor,
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
        )

        drawContent()

        // Dashed rounded outline over the content
        val dashedColor = ThemeColors.color93

        // The dash intervals are raw pixels (5 on, 5 off, phase 0), not dp, so dash length does
        // not scale with screen density the way the stroke width does.
        val stroke =
            Stroke(
                width = strokeWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f),
            )

        drawRoundRect(
            color = dashedColor,
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
            style = stroke,
        )
    }
}

@Composable
private fun DayIndicators(
    model: CalendarDayData,
    modifier: Modifier = Modifier,
) {
    // Three fixed slots, each filled only when its indicator function returns a non-null drawable
    // id. An empty Box wraps nothing and takes no width, so the icons that are present stay
    // centred together.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(bottom = ThemeDimens.dp6),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            firstIndicator(model)?.let { IconIndicator(resId = it) }
        }
        Box(contentAlignment = Alignment.Center) {
            secondIndicator(model)?.let { IconIndicator(resId = it) }
        }
        Box(contentAlignment = Alignment.Center) {
            thirdIndicator(model)?.let { IconIndicator(resId = it) }
        }
    }
}

@Composable
private fun IconIndicator(
    resId: Int,
    modifier: Modifier = Modifier,
) {
    // tint is Unspecified so the drawable keeps its own colours; there is no description because
    // indicators are already spoken in the cell's description.
    Icon(
        modifier = modifier.size(ThemeDimens.dp12),
        painter = painterResource(id = resId),
        contentDescription = null,
        tint = Color.Unspecified,
    )
}

@Composable
fun calendarDayContentDescription(
    date: LocalDate,
    model: CalendarDayData,
    dayLabel: DayLabel,
): String {
    // The resources are read during composition because a composition local cannot be read inside
    // the remember calculation below.
    val context = LocalResources.current
    // The cached string is keyed on the date, model and label only.
    return remember(date, model, dayLabel) {
        val dateLabel =
            when (dayLabel) {
                DayLabel.YESTERDAY -> context.getString(Strings.yesterday)
                DayLabel.TODAY -> context.getString(Strings.today)
                DayLabel.TOMORROW -> context.getString(Strings.tomorrow)
                DayLabel.NONE -> null
            }
        // ofLocalizedDate uses the default formatting locale, so FULL yields that locale's long
        // form, typically including the weekday.
        val spoken = date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))

        // Labels are collected in a fixed order: today indicator, period, fertile window, BBT,
        // then the period type last when there is one.
        val labelResIds = mutableListOf<Int>()
        if (model.isTodayIndicator) labelResIds.add(Strings.todayIndicator)
        if (model.hasPeriod) labelResIds.add(Strings.period)
        if (model.hasFertileWindow) labelResIds.add(Strings.fertileWindow)
        if (model.hasBbt) labelResIds.add(Strings.bbt)
        val periodTypeResId =
            when (model.periodType) {
                PeriodType.PERIOD -> Strings.periodTypePeriod
                PeriodType.SPOTTING -> Strings.periodTypeSpotting
                PeriodType.PROJECTED -> Strings.periodTypeProjected
                null -> null
            }
        periodTypeResId?.let { labelResIds.add(it) }

        // Each label is wrapped in the shared indicatorFormat string before joining.
        val labels = labelResIds.map { resId -> context.getString(Strings.indicatorFormat, context.getString(resId)) }
        // Structure: [dateLabel, ]spokenDate, indicator labels (or the no-indicator text)
        val firstSegment =
            buildString {
                if (dateLabel != null) append("$dateLabel, ")
                append(spoken)
            }
        // For example, the TODAY label with period and fertile window set produces "<today>, <full
        // date>, <formatted period>, <formatted fertile window>"; with no flags and no period
        // type, the noIndicators text takes the second segment's place.
        val secondSegment =
            if (labels.isEmpty()) {
                context.getString(Strings.noIndicators)
            } else {
                labels.joinToString(", ")
            }

        "$firstSegment, $secondSegment"
    }
}
