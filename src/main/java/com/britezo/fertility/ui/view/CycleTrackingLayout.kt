/*
 * Compose form controls that collect cycle-tracking answers: cycle length, cycle type, period
 * length and the dates of the last period. Each dropdown reads its current value from a
 * ComposeFlags object and reports a pick by passing that same object and the new value to
 * onValueChange, so the caller owns and updates the state. Each info link sends a title and
 * explanatory text to onUpdateDialogState, and the caller shows the dialog. The calendar hosts an
 * inflated Android calendar view and animates a minimum height that follows the view's measured
 * height.
 */
package com.britezo.fertility.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.buildContentWithBoldText
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.LinkText
import com.dordevan.branding.theme.views.PrimaryCheckbox
import com.dordevan.calendar.OviaCalendarView
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.CycleType
import com.britezo.fertility.ui.fragments.DateDecorator
import com.britezo.fertility.ui.fragments.SelectedDayDecorator
import com.britezo.ovia.viewmodel.ComposeFlags
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.squareup.phrase.Phrase
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import kotlinx.collections.immutable.toPersistentList

/**
 * Emits nothing when isError is false, so callers can always place it without reserving space.
 */
@Composable
private fun CalendarErrorText(isError: Boolean) {
    if (isError) {
        val errorText = stringResource(R.string.fertility_date_of_last_period_error)
        Text(
            text = errorText,
            modifier = Modifier.padding(horizontal = ThemeDimens.horizontalPadding),
            color = ThemeColors.error,
        )
    }
}

/**
 * cycleLength.value must hold an Int, where -1 means nothing chosen yet; any other type makes the
 * casts in selectedText throw.
 */
@Composable
fun CycleLengthDropDown(
    cycleLength: ComposeFlags,
    onValueChange: (ComposeFlags, Any) -> Unit,
    modifier: Modifier = Modifier,
    showIDontKnowOption: Boolean = true,
    onUpdateDialogState: (String, CharSequence) -> Unit
) {
    var iDontKnowSelected by remember { mutableStateOf(false) }

    // With showIDontKnowOption true the list holds 91 items: the -2 option first, then 11 through
    // 100 days. With it false there are 90 items.
    val cycleLengthDropDownItems = buildList {
        if (showIDontKnowOption) {
            add(DropdownItem(stringResource(R.string.cycle_length_default), iDontKnowValue))
        }

        addAll((11..100).map {
            DropdownItem(pluralStringResource(R.plurals.x_days, it, it), it)
        })
    }.toPersistentList()

    // The local flag takes precedence over the stored value. Otherwise a value such as 30 is shown
    // through the x_days plural with quantity 30, and -1 falls through to the select-one text.
    val selectedText = when {
        iDontKnowSelected -> stringResource(R.string.cycle_length_default)
        (cycleLength.value as Int) != -1 ->
            pluralStringResource(R.plurals.x_days, cycleLength.value as Int, cycleLength.value)
        else -> stringResource(R.string.fertility_select_one)
    }

    // The same string serves as the dropdown label and as the info dialog title.
    val dropdownTitle = stringResource(R.string.fertility_length_of_cycle_title)
    val dropdownInfoDialogText =
        stringResource(R.string.fertility_length_of_cycle_more_information_text)
    Column(modifier = modifier) {
        DropdownMenu(
            options = cycleLengthDropDownItems,
            selectedText = selectedText,
            label = stringResource(R.string.fertility_length_of_cycle_title),
            errorMessage = cycleLength.errorMessage,
            placeholderSubText = stringResource(R.string.fertility_length_of_cycle_place_holder),
            showLabel = true,
            itemSelected = { selectedValue ->
                if (selectedValue == iDontKnowValue) {
                    iDontKnowSelected = true
                    // An unknown cycle length is stored as 28 days
                    onValueChange.invoke(cycleLength, 28)
                } else {
                    // Clearing the flag on a real pick hands the label back to cycleLength.value.
                    iDontKnowSelected = false
                    onValueChange.invoke(cycleLength, selectedValue)
                }
            },
        )
        LinkText(
            modifier = Modifier.padding(start = ThemeDimens.linkStartPadding, top = ThemeDimens.linkTopPadding),
            text = stringResource(R.string.fertility_more_information_text),
            onClick = { onUpdateDialogState.invoke(dropdownTitle, dropdownInfoDialogText) },
        )
    }
}

/**
 * cycleType.value must hold a CycleType. UNSPECIFIED is never offered as an option, yet it can
 * still be displayed through its stringResId when it is the current value.
 */
@Composable
fun CycleTypeDropDown(
    cycleType: ComposeFlags,
    onValueChange: (ComposeFlags, Any) -> Unit,
    modifier: Modifier = Modifier,
    onUpdateDialogState: (String, CharSequence) -> Unit,
) {
    // Phrase needs a Resources instance rather than a composable string lookup, so the context is
    // read here.
    val context = LocalContext.current
    val boldRegularText = stringResource(R.string.fertility_regular_bold_text)
    val boldIrregularText = stringResource(R.string.fertility_irregular_bold_text)

    // The placeholders are filled with the same strings that are then passed to
    // buildContentWithBoldText, so those exact substrings come out bold. The two must stay identical.
    val cycleTypeDescription = buildContentWithBoldText(
        Phrase.from(context.resources, R.string.fertility_cycle_type_tracking_description_text)
            .put("bold_regular", boldRegularText)
            .put("bold_irregular", boldIrregularText)
            .format()
            .toString(),
        mutableListOf(boldRegularText, boldIrregularText).toTypedArray(),
    )

    val dropdownTitle = stringResource(R.string.fertility_cycle_type_tracking_title)

    // Options follow the declaration order of CycleType, minus UNSPECIFIED.
    val cycleTypeDropDownItems = CycleType.entries
        .filter { it != CycleType.UNSPECIFIED }.map {
            DropdownItem(stringResource(it.stringResId), it)
        }.toPersistentList()

    Column(modifier = modifier) {
        // itemSelected declares a CycleType parameter to match the values stored in the items
        // built above.
        DropdownMenu(
            options = cycleTypeDropDownItems,
            selectedText = stringResource(
                (cycleType.value as CycleType).stringResId,
            ),
            label = stringResource(R.string.fertility_cycle_type_tracking_title),
            errorMessage = cycleType.errorMessage,
            placeholderSubText = stringResource(R.string.fertility_cycle_type_tracking_place_holder),
            showLabel = true,
            itemSelected = { selectedType: CycleType ->
                onValueChange.invoke(cycleType, selectedType)
            },
        )

        // The dialog receives the bold-styled CharSequence rather than a plain string, so the
        // caller must keep its spans.
        LinkText(
            modifier = Modifier.padding(start = ThemeDimens.linkStartPadding, top = ThemeDimens.linkTopPadding),
            text = stringResource(R.string.fertility_more_information_hyphen_text),
            onClick = {
                onUpdateDialogState(dropdownTitle, cycleTypeDescription)
            },
        )
    }
}

@Composable
fun PeriodLengthDropDown(
    periodLength: ComposeFlags,
    onValueChange: (ComposeFlags, Any) -> Unit,
    modifier: Modifier = Modifier,
    showIDontKnowOption: Boolean = true,
    onUpdateDialogState: (String, CharSequence) -> Unit
) {
    // Kept locally because the reported default of 5 is indistinguishable from a real pick of 5.
    var iDontKnowSelected by remember { mutableStateOf(false) }

    val periodLengthDropDownItems = buildList {
        if (showIDontKnowOption) {
            add(DropdownItem(stringResource(R.string.cycle_length_default), iDontKnowValue))
        }

        addAll((1..20).map {
            DropdownItem(pluralStringResource(R.plurals.x_days, it, it), it)
        })
    }.toPersistentList()

    // For example, a value of 7 shows the x_days plural for 7, and -1 shows the select-one text.
    val selectedText = when {
        iDontKnowSelected -> stringResource(R.string.cycle_length_default)
        (periodLength.value as Int) != -1 ->
            pluralStringResource(R.plurals.x_days, periodLength.value as Int, periodLength.value)
        else -> stringResource(R.string.fertility_select_one)
    }

    val dropdownTitle = stringResource(R.string.fertility_length_of_period_more_information_title)
    val dropdownInfoDialogText =
        stringResource(R.string.fertility_length_of_period_more_information_text)
    Column(modifier = modifier) {
        DropdownMenu(
            options = periodLengthDropDownItems,
            selectedText = selectedText,
            label = stringResource(R.string.fertility_length_of_period_more_information_title),
            errorMessage = periodLength.errorMessage,
            placeholderSubText = stringResource(R.string.fertility_length_of_period_place_holder),
            showLabel = true,
            itemSelected = { selectedValue ->
                if (selectedValue == iDontKnowValue) {
                    iDontKnowSelected = true
                    // An unknown period length is stored as 5 days
                    onValueChange.invoke(periodLength, 5)
                } else {
                    // Reverts the label to following periodLength.value.
                    iDontKnowSelected = false
                    onValueChange.invoke(periodLength, selectedValue)
                }
            },
        )
        LinkText(
            modifier = Modifier.padding(start = ThemeDimens.linkStartPadding, top = ThemeDimens.linkTopPadding),
            text = stringResource(R.string.fertility_more_information_underlined_text),
            onClick = {
                onUpdateDialogState.invoke(dropdownTitle, dropdownInfoDialogText)
            },
        )
    }
}

/**
 * Holds no date state of its own. Every selection change sends the calendar's full selectedDates
 * list to onDatesChanged, and the checkbox state comes entirely from the caller.
 */
@Composable
fun DaysOfLastPeriodCalendar(
    isError: Boolean,
    dontKnowDatesChecked: Boolean,
    onDontKnowDatesChanged: (Boolean) -> Unit,
    onDatesChanged: (List<CalendarDay>) -> Unit
) {
    // The asterisk gets the error color even when isError is false; only the rest of the title
    // changes color.
    val daysLastPeriodTitle = buildAnnotatedString {
        append(stringResource(R.string.fertility_date_of_last_period_title))
        withStyle(style = SpanStyle(color = ThemeColors.error)) { append("*") }
    }
    Column {
        Text(
            text = daysLastPeriodTitle,
            modifier = Modifier.padding(
                start = ThemeDimens.horizontalPadding,
                top = ThemeDimens.titleTopPadding,
                end = ThemeDimens.horizontalPadding,
                bottom = ThemeDimens.smallPadding,
            ),
            color = if (isError) ThemeColors.error else ThemeColors.primaryText,
        )
        // The captured density converts the view's pixel height to dp inside the posted callbacks.
        val density = LocalDensity.current
        // Starts at 0.dp, so the Box applies no minimum until the first measured height arrives.
        var height by remember { mutableStateOf(0.dp) }
        // Animates toward each new height rather than jumping, so the content below moves smoothly
        // when the calendar resizes.
        val animatedCalendarHeight by animateDpAsState(
            targetValue = height, label = "calendar-height"
        )
        // The root view is cast to ViewGroup so it can serve as the inflation parent for layout
        // params without attaching; the cast throws if the host view is not a ViewGroup.
        val rootView = LocalView.current as ViewGroup
        // A minimum rather than a fixed height lets the calendar grow at once while any shrink is
        // eased by the animation.
        Box(modifier = Modifier.heightIn(min = animatedCalendarHeight)) {
            // The factory builds and configures the view once; update runs on recompositions.
            AndroidView(
                factory = {
                    val inflatedLayout = LayoutInflater.from(it)
                        .inflate(R.layout.fragment_date_picker, rootView, false)
                    with(inflatedLayout.findViewById<OviaCalendarView>(R.id.calendarView)) {
                        // initLayout runs first, and the three refresh calls come last, after
                        // every decorator and style setter.
                        initLayout()
                        addDecorator(DateDecorator(it))
                        addDecorator(SelectedDayDecorator(it))
                        setHeaderBackgroundColor(ContextCompat.getColor(it, R.color.calendar_header_background))
                        setHeaderTextAppearance(R.style.CalendarHeaderText)
                        setWeekDayTextAppearance(R.style.CalendarWeekDayText)
                        setWeekDayBackgroundColor(R.color.calendar_week_day_background)
                        setDateTextAppearance(R.style.CalendarDateText)
                        setLeftArrow(R.drawable.ic_calendar_arrow_left)
                        setRightArrow(R.drawable.ic_calendar_arrow_right)
                        applyStyle()
                        refreshViews()
                        invalidateDecorators()
                        // The changed day is ignored, and the whole current selection is reported
                        // instead.
                        setOnDateChangedListener { _, _, _ ->
                            onDatesChanged.invoke(selectedDates)
                        }
                        // Track the calendar's height once a month change has been laid out
                        setOnMonthChangedListener { widget, _ ->
                            widget.post {
                                // Posting defers the read until after the month change has been
                                // laid out; reading height earlier would give the old size.
                                height = with(density) { widget.height.toDp() }
                            }
                        }
                    }
                    inflatedLayout
                },
                update = {
                    val calendarView = it.findViewById<OviaCalendarView>(R.id.calendarView)
                    calendarView.post {
                        // Writing an equal dp value does not trigger another recomposition,
                        // because mutableStateOf compares values structurally, so this does not
                        // loop.
                        height = with(density) { calendarView.height.toDp() }
                    }
                }
            )
        }
        CalendarErrorText(isError)
        // The checkbox is fully controlled: the caller must pass the new value back through
        // dontKnowDatesChecked for it to toggle.
        PrimaryCheckbox(
            label = stringResource(R.string.fertility_dont_know_dates_text),
            checked = dontKnowDatesChecked,
            modifier = Modifier.padding(top = ThemeDimens.smallPadding),
            onValueChange = onDontKnowDatesChanged
        )
    }
}

/**
 * The value -2 cannot collide with -1, which means unset, or with any offered day count, since the
 * smallest is 1.
 */
private val iDontKnowValue = -2
