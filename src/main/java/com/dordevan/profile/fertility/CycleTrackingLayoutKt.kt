/*
 * Builds form fields for entering cycle details: a multi-select period calendar with a "don't
 * know" checkbox, dropdowns for period length (1 to 20 days), cycle length (11 to 100 days) and
 * cycle type. Each field hands user choices to caller callbacks rather than storing them. Each
 * field's "what's this" link passes a title and body to onUpdateDialogState. The calendar is a
 * classic Android view hosted in Compose. Its measured pixel height is posted back into a
 * remembered dp state and animated into the Box's minimum height. Checking "don't know" raises a
 * one-shot flag that the view's update block consumes to clear the selection.
 */
package com.dordevan.profile.fertility

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.buildContentWithBoldText
import com.dordevan.branding.theme.views.whatsThisInfoTextLink
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.calendar.OviaCalendarView
import com.dordevan.profile.R
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.viewmodel.ViewItem
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.squareup.phrase.Phrase
import calendar.decorators.NonTodayFontDecorator
import calendar.decorators.ResourceDayDecorator
import kotlinx.collections.immutable.toPersistentList

/**
 * Validation is owned by the caller: showError only changes colors and shows CalendarErrorText.
 * Every tap on a date reports the full current selection through onDatesChanged, not just the
 * tapped day.
 */
@Composable
fun DaysOfLastPeriodCalendar(
    showError: Boolean,
    dontKnowDatesChecked: Boolean,
    onDontKnowDatesChanged: (Boolean) -> Unit,
    onDatesChanged: (List<CalendarDay>) -> Unit
) {
    // The label ends with a required-field asterisk that is always drawn in the error color,
    // whatever showError is.
    val askText = buildAnnotatedString {
        append(stringResource(R.string.last_period_dates_label))
        withStyle(
            style = SpanStyle(
                color = ThemeColors.errorColor,
            )
        ) {
            append("*")
        }
    }
    // Holds a signal from Compose to the hosted view. Because the AndroidView update block reads
    // this state, setting it makes update run again, clear the calendar and reset the flag.
    val clearCalendarFlag = remember { mutableStateOf(false) }
    // Keyed on the checkbox value, so this reruns on each change. Only a change to true requests a
    // clear; unchecking leaves the calendar as it is and does not restore earlier dates.
    LaunchedEffect(dontKnowDatesChecked) {
        if (dontKnowDatesChecked) clearCalendarFlag.value = true
    }

    // Only the label switches color; the calendar itself is not tinted on error.
    val errorColor = if (showError) ThemeColors.errorColor else ThemeColors.primaryTextColor
    // Starts at 0 dp, so the Box has no minimum height until the first posted measurement arrives.
    var targetHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Smooths height jumps when the shown month needs a different number of week rows.
    val animatedHeight by animateDpAsState(
        targetHeight,
        label = "calendar-height"
    )

    // The inflated calendar layout is measured against the hosting view
    val parent = LocalView.current as ViewGroup

    Column(verticalArrangement = Arrangement.Top) {
        Text(
            text = askText,
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalPadding,
                top = ThemeDimens.labelTopPadding,
                end = ThemeDimens.horizontalPadding,
                bottom = ThemeDimens.smallSpacing
            ),
            color = errorColor,
        )

        // The animated value is a minimum, not a fixed height. The Box can still grow at once to
        // fit the view, but it eases down when a shorter month is shown.
        val calendarHeight = animatedHeight
        Box(
            modifier = Modifier.heightIn(min = calendarHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs once to inflate and style the calendar. The update block runs on
            // the first composition and again on later recompositions or changes to state it
            // reads.
            AndroidView(
                factory = { ctx ->
                    val calendarView = LayoutInflater.from(ctx)
                        .inflate(R.layout.calendar_period_edit, parent, false)
                    val oviaCalendarView =
                        calendarView.findViewById<OviaCalendarView>(R.id.calendarView)
                    oviaCalendarView.setMultipleSelectionMode()
                    oviaCalendarView.addDecorator(
                        ResourceDayDecorator(
                            ctx
                        )
                    )
                    oviaCalendarView.addDecorator(
                        NonTodayFontDecorator(
                            ctx
                        )
                    )
                    oviaCalendarView.setHeaderBackgroundColor(
                        ContextCompat.getColor(
                            ctx,
                            R.color.calendar_header_bg_color
                        )
                    )
                    oviaCalendarView.setHeaderTextAppearance(R.style.CalendarHeaderTextAppearance)
                    oviaCalendarView.setWeekDayTextAppearance(R.style.CalendarWeekDayTextAppearance)
                    oviaCalendarView.setWeekDayBackgroundColor(R.color.calendar_weekday_bg_color)
                    oviaCalendarView.setDateTextAppearance(R.style.CalendarDateTextAppearance)
                    oviaCalendarView.setLeftArrow(R.drawable.calendar_left_arrow)
                    oviaCalendarView.setRightArrow(R.drawable.calendar_right_arrow)
                    oviaCalendarView.invalidateDecorators()
                    oviaCalendarView.clearSelection()
                    oviaCalendarView.setOnDateChangedListener { _, _, _ ->
                        onDatesChanged(oviaCalendarView.getSelectedDates())
                    }
                    oviaCalendarView.setOnMonthChangedListener { widget, _ ->
                        widget.post {
                            // Read inside post so the height reflects the layout after the month
                            // change. Pixels are converted to dp, e.g. 840 px at density 2.625
                            // gives 320 dp.
                            val measuredHeight = widget.height
                            targetHeight = with(density) { measuredHeight.toDp() }
                        }
                    }
                    // Returning the root view inflated by LayoutInflater
                    calendarView
                },
                update = { view ->
                    val oviaCalendarView = view.findViewById<OviaCalendarView>(R.id.calendarView)
                    oviaCalendarView.post {
                        // Re-measures after every update pass, so the minimum height also follows
                        // changes that did not come from paging months.
                        val measuredHeight = oviaCalendarView.height
                        targetHeight = with(density) { measuredHeight.toDp() }
                    }
                    if (clearCalendarFlag.value) {
                        // Clearing happens here, not in the effect, because only the update block
                        // holds the view. Resetting the flag makes each check clear the calendar
                        // once.
                        oviaCalendarView.clearSelection()
                        clearCalendarFlag.value = false
                    }
                }
            )
        }

        // Placed between the calendar and the checkbox and emits nothing when there is no error.
        CalendarErrorText(showError = showError)

        // The checkbox is controlled: it shows dontKnowDatesChecked and only reports taps, so the
        // caller must feed the new value back in.
        PrimaryCheckbox(
            stringResource(R.string.dont_know_dates),
            dontKnowDatesChecked, Modifier.padding(top = ThemeDimens.smallSpacing),
            onValueChange = onDontKnowDatesChanged
        )
    }
}

@Composable
fun PeriodLengthDropDown(
    periodLength: ViewItem<Int>,
    onValueChange: (ViewItem<Int>, Int) -> Unit,
    modifier: Modifier = Modifier,
    showDontKnow: Boolean = true,
    onUpdateDialogState: (String, String) -> Unit,
) {
    // Tracks only a "don't know" pick made through this dropdown. It is not derived from
    // periodLength, so a value set elsewhere does not update it.
    val dontKnow = remember { mutableStateOf(false) }

    // The option list is rebuilt on every recomposition, with one entry per day count from 1 to
    // 20.
    val defaultList = ArrayList<NamedValue>()
    if (showDontKnow) {
        // -2 marks the "don't know" entry, which is listed first only when showDontKnow is true.
        defaultList.add(
            NamedValue(
                stringResource(R.string.dont_know),
                -2
            )
        )
    }
    (1..20).forEach { value ->
        defaultList.add(
            NamedValue(
                pluralStringResource(
                    R.plurals.days_count,
                    value,
                    value
                ), value
            )
        )
    }
    val finalList = defaultList.toPersistentList()

    // Label priority: "don't know" first, then any value other than -1 formatted as a day count,
    // and otherwise the not-selected text. So -1 is the unset value.
    val selectedValue = when {
        dontKnow.value -> {
            stringResource(R.string.dont_know)
        }

        periodLength.value != -1 -> {
            pluralStringResource(
                R.plurals.days_count,
                periodLength.value,
                periodLength.value
            )
        }

        else -> {
            stringResource(R.string.not_selected)
        }
    }

    val topBarTitle = stringResource(R.string.period_length_title)
    val topBarSubtitle = stringResource(R.string.period_length_info)

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // isError follows periodLength.isExpanded as it stands.
        DropdownMenu(
            items = finalList,
            value = selectedValue,
            label = stringResource(R.string.period_length_title),
            supportingText = stringResource(R.string.period_length_hint),
            isError = periodLength.isExpanded,
            showRequired = true,
            onItemChangedListener = { selected ->
                val it = selected.toInt()
                if (it == -2) {
                    dontKnow.value = true
                    // Choosing "don't know" reports 5 to the caller while the field keeps showing
                    // the "don't know" text. The caller therefore receives a number even in that
                    // case.
                    onValueChange(periodLength, 5)
                } else {
                    dontKnow.value = false
                    onValueChange(periodLength, it)
                }
            },
        )
        // The dialog receives the title and info strings resolved above, since stringResource
        // cannot be called inside the click lambda.
        whatsThisInfoTextLink(
            modifier = Modifier
                .padding(start = ThemeDimens.linkStartPadding, top = ThemeDimens.linkTopPadding),
            text = stringResource(R.string.period_length_info_link),
            onClick = {
                onUpdateDialogState(topBarTitle, topBarSubtitle)
            }
        )
    }
}

@Composable
fun CycleLengthDropDown(
    cycleLength: ViewItem<Int>,
    onValueChange: (ViewItem<Int>, Int) -> Unit,
    modifier: Modifier = Modifier,
    showDontKnow: Boolean = true,
    onUpdateDialogState: (String, String) -> Unit,
) {
    // Same role as in the period-length field: it only reflects a "don't know" choice made here.
    val dontKnow = remember { mutableStateOf(false) }

    val defaultList = ArrayList<NamedValue>()
    if (showDontKnow) {
        defaultList.add(
            NamedValue(
                stringResource(R.string.dont_know),
                -2
            )
        )
    }

    (11..100).forEach { value ->
        defaultList.add(
            NamedValue(
                pluralStringResource(
                    R.plurals.days_count,
                    value,
                    value
                ), value
            )
        )
    }
    val finalList = defaultList.toPersistentList()

    // Same rule as for period length: -1 means unset and shows the not-selected text.
    val selectedValue = when {
        dontKnow.value -> {
            stringResource(R.string.dont_know)
        }

        cycleLength.value != -1 -> {
            pluralStringResource(
                R.plurals.days_count,
                cycleLength.value,
                cycleLength.value
            )
        }

        else -> {
            stringResource(R.string.not_selected)
        }
    }

    val topBarTitle = stringResource(R.string.cycle_length_title)
    val topBarSubtitle = stringResource(R.string.cycle_length_info)

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        DropdownMenu(
            items = finalList,
            value = selectedValue,
            label = stringResource(R.string.cycle_length_title),
            supportingText = stringResource(R.string.cycle_length_hint),
            isError = cycleLength.isExpanded,
            showRequired = true,
            onItemChangedListener = { selected ->
                val it = selected.toInt()
                if (it == -2) {
                    dontKnow.value = true
                    // Picking "don't know" reports 28 as the cycle length, while the label still
                    // shows the "don't know" text.
                    onValueChange(cycleLength, 28)
                } else {
                    dontKnow.value = false
                    onValueChange(cycleLength, it)
                }
            },
        )
        whatsThisInfoTextLink(
            modifier = Modifier
                .padding(start = ThemeDimens.linkStartPadding, top = ThemeDimens.linkTopPadding),
            text = stringResource(R.string.cycle_length_info_link),
            onClick = {
                onUpdateDialogState(topBarTitle, topBarSubtitle)
            }
        )
    }
}

@Composable
fun CycleTypeDropDown(
    cycleType: ViewItem<CycleType>,
    onValueChange: (ViewItem<CycleType>, CycleType) -> Unit,
    modifier: Modifier = Modifier,
    onUpdateDialogState: (String, AnnotatedString) -> Unit,
) {
    // Resources are needed directly because Phrase formats from a resource id rather than from a
    // resolved string.
    val resources = LocalResources.current
    val keywords = arrayOf(
        stringResource(R.string.cycle_type_regular),
        stringResource(R.string.cycle_type_irregular)
    )

    // The two keys are filled with the same localized words held in keywords. Passing that array
    // to buildContentWithBoldText then matches exactly the words that were inserted.
    val placeholderText =
        Phrase.from(resources, R.string.cycle_type_info)
            .put("bold_regular", keywords[0])
            .put("bold_irregular", keywords[1])
            .format()
            .toString()
    val styledText = buildContentWithBoldText(placeholderText, keywords)
    // UNSPECIFIED is left out of the choices, but it can still be the current value. Its own
    // string resource is then shown as the field text.
    val enumValues =
        CycleType
            .entries
            .filter { it != CycleType.UNSPECIFIED }
    val options = enumValues
        .map { value ->
            NamedValue(stringResource(value.stringResId), value)
        }.toPersistentList()

    val topBarTitle = stringResource(R.string.cycle_type_title)

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        DropdownMenu(
            items = options,
            value = stringResource(cycleType.value.stringResId),
            label = stringResource(R.string.cycle_type_title),
            supportingText = stringResource(R.string.cycle_type_hint),
            isError = cycleType.isExpanded,
            showRequired = true,
            onItemChangedListener = {
                onValueChange(cycleType, CycleType.valueOf(it))
            }
        )
        // Unlike the length fields, this dialog body is the styled AnnotatedString rather than a
        // plain string.
        whatsThisInfoTextLink(
            modifier = Modifier
                .padding(start = ThemeDimens.linkStartPadding, top = ThemeDimens.linkTopPadding),
            text = stringResource(R.string.cycle_type_info_link),
            onClick = {
                onUpdateDialogState(topBarTitle, styledText)
            }
        )
    }
}

@Composable
private fun CalendarErrorText(showError: Boolean) {
    // Renders nothing at all when showError is false, so the layout below does not reserve space
    // for the message.
    if (showError) {
        Text(
            text = stringResource(R.string.calendar_dates_error),
            modifier = Modifier.padding(
                horizontal = ThemeDimens.horizontalPadding,
            ),
            color = ThemeColors.errorColor,
        )
    }
}
