/*
 * Builds one baby's section of a birth report form as a single Compose column of fields, a
 * complications row and action buttons. BabyDetails hands each ObservableField from the baby model
 * to a private field composable. That composable reads the field's value to display it and writes
 * the user's choice straight back, so state lives in the model rather than in the UI. Date, time,
 * complications, remove and add only call back to the caller. Every label, placeholder and
 * description picks a plain or "Multiple" string variant and formats it with the baby's position.
 * The heading and its caller share a focus handshake through shouldFocus and onFocusRequested.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import com.dordevan.branding.theme.BrandedText
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.ThemeTypography
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.clickInteractionSource
import com.dordevan.branding.theme.views.sectionHeading
import com.dordevan.pregnancy.model.enums.BirthType
import com.dordevan.pregnancy.model.enums.Gender
import com.britezo.ovia.domain.extensions.capitalizeWords
import com.britezo.ovia.viewmodel.ObservableField
import strings.StringRes
import app.analytics.Analytics
import com.squareup.phrase.Phrase

/**
 * Renders one baby's section of the birth report. Field values are read from and written to the
 * ObservableFields in baby. Date, time, complications, remove and add actions are delegated to the
 * callbacks.
 */
@Composable
fun BabyDetails(
    model: BirthReportModel,
    baby: BabyDetailsModel,
    onDateClicked: () -> Unit,
    onTimeClicked: () -> Unit,
    onComplicationsClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    onAddMultipleClicked: () -> Unit,
    showRemoveButton: Boolean,
    showAddMultipleButton: Boolean,
    shouldFocus: Boolean,
    onFocusRequested: () -> Unit
) {
    // Selects the "Multiple" string variants throughout. Each variant is formatted with
    // selectedIndex as its position argument.
    val multiples = model.hasMultipleBabies
    // Shared horizontal padding for the fields. The heading, complications button and baby buttons
    // are not given this modifier; the button sections apply their own padding.
    val pad = Modifier.padding(horizontal = ThemeDimens.paddingMedium)

    // The order of the children is both the visual order and the order that accessibility and
    // keyboard traversal follow. The column's own spacing separates sections, so the children add
    // no vertical padding of their own.
    Column(
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacingLarge)
    ) {
        // Heading for this baby's section
        BabyHeading(multiples, baby.selectedIndex, shouldFocus, onFocusRequested)

        // Name field
        NameField(baby.name, multiples, baby.selectedIndex, pad)

        // Sex field
        SexField(baby.sex, multiples, baby.selectedIndex, pad)

        // Birth date field
        DateField(baby.dateOfBirth, onDateClicked, multiples, baby.selectedIndex, pad)

        // Birth time field
        TimeField(baby.timeOfBirth, onTimeClicked, multiples, baby.selectedIndex, pad)

        // Weight fields
        WeightFields(baby.weightPrimary, baby.weightSecondary, model, multiples, baby.selectedIndex, pad)

        // Length fields
        LengthFields(baby.lengthPrimary, baby.lengthSecondary, model, multiples, baby.selectedIndex, pad)

        // Birth type field
        BirthTypeField(baby.birthType, multiples, baby.selectedIndex, pad)

        // Complications button
        ComplicationsButton(multiples, onComplicationsClicked, baby.selectedIndex)

        // Remove/Add baby buttons
        RemoveAddBabyButtons(baby.selectedIndex, showRemoveButton, onRemoveClicked,
            showAddMultipleButton, onAddMultipleClicked)
    }
}

/**
 * Shows the section heading and moves focus onto it once each time shouldFocus turns true. Focus
 * on the heading lets a screen reader land on a newly shown baby section.
 */
@Composable
private fun BabyHeading(
    hasMultiple: Boolean,
    position: Int,
    shouldFocus: Boolean,
    onFocusRequested: () -> Unit
) {
    // Remembered so that the requester the effect calls is the same one attached to the heading
    // across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Position is passed to both variants. If the plain string has no placeholder, the extra
    // format argument is ignored, so a single baby gets a heading without a number.
    sectionHeading(
        stringResource(if (hasMultiple) StringRes.babyHeadingMultiple else StringRes.babyHeading, position),
        Modifier.focusRequester(focusRequester)
    )
    // Move focus to the heading when requested
    LaunchedEffect(shouldFocus) {
        // The effect restarts only when shouldFocus changes. onFocusRequested runs after the
        // request so the caller can clear the flag; while the flag stays true, focus is not
        // requested again.
        if (shouldFocus) {
            // The requester is attached through the heading's modifier in the same composition, so
            // it is bound to a node by the time the effect's coroutine runs.
            focusRequester.requestFocus()
            // This is called only after a real focus request. A caller that never resets
            // shouldFocus sees one call per change to true.
            onFocusRequested()
        }
    }
}

/**
 * A free-text name input whose every keystroke is written into the ObservableField at once. The
 * displayed value always comes back from that field.
 */
@Composable
private fun NameField(
    name: ObservableField<String>,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // ImeAction.Next sends the keyboard's action key to the next focusable field rather than
    // closing the keyboard.
    PrimaryTextField(
        value = name.value,
        placeholder = stringResource(if (hasMultiple) StringRes.namePlaceholderMultiple else StringRes.namePlaceholder, position),
        contentDescription = stringResource(if (hasMultiple) StringRes.nameDescriptionMultiple else StringRes.nameDescription, position),
        modifier = modifier,
        singleLine = true,
        enabled = true,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            imeAction = ImeAction.Next
        ),
        error = name.isError,
        onValueChange = { value ->
            name.value = value
            if (name.isError) {
                // reset() is called only while the field is flagged in error, so edits to a field
                // that is not flagged leave its state untouched.
                name.reset()
            }
        },
    )
}

/**
 * A required dropdown of every Gender value that stores the chosen enum, or null when nothing is
 * chosen, in sex.
 */
@Composable
private fun SexField(
    sex: ObservableField<Gender?>,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // Resources are captured here because the remember block below is not composable and cannot
    // read LocalContext itself.
    val resources = LocalContext.current.resources
    // With no keys, the labels are resolved once for this composition, so a resource change that
    // keeps the composition alive does not rebuild them. Labels are capitalized to match the
    // displayed value.
    val genders = remember {
        // The option order follows the enum's declaration order. Each item carries its Gender,
        // which is what onItemSelected receives.
        Gender.values().map { DropdownItem(resources.getString(it.stringResId).capitalizeWords(), it) }
    }

    // A null value falls back to the empty-value string, so the field shows a placeholder text
    // instead of crashing on a missing resource id. Each selection also logs an analytics event.
    DropdownMenu(
        options = genders,
        value = stringResource(sex.value?.stringResId ?: StringRes.emptyValue).capitalizeWords(),
        label = stringResource(if (hasMultiple) StringRes.sexLabelMultiple else StringRes.sexLabel, position),
        onItemSelected = { item ->
            sex.value = item
            Analytics.logEvent("RBSXS")
        },
        isRequired = true,
        modifier = modifier
    )
}

/**
 * A read-only field for the birth date. It is disabled, so no keyboard opens, and a tap goes to
 * onDateClicked, which is expected to set date.value from a picker.
 */
@Composable
private fun DateField(
    date: ObservableField<String>,
    onDateClicked: () -> Unit,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // An empty stored date is shown as the empty-value string. Anything else is shown exactly as
    // stored, so formatting is the caller's job.
    PrimaryTextField(
        value = date.value.ifEmpty { stringResource(StringRes.emptyValue) },
        placeholder = stringResource(if (hasMultiple) StringRes.datePlaceholderMultiple else StringRes.datePlaceholder, position),
        isRequired = true,
        contentDescription = stringResource(if (hasMultiple) StringRes.dateDescriptionMultiple else StringRes.dateDescription, position),
        modifier = modifier,
        singleLine = true,
        error = date.isError,
        enabled = false,
        onClick = onDateClicked,
        clickInteractionSource = clickInteractionSource(false, remember(onDateClicked) { { onDateClicked() } }),
    )
}

/**
 * Mirrors DateField for the birth time. The field is disabled, so a tap goes to onTimeClicked, and
 * an empty value shows the empty-value string.
 */
@Composable
private fun TimeField(
    time: ObservableField<String>,
    onTimeClicked: () -> Unit,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // The wrapper lambda is remembered and keyed on onTimeClicked. Recompositions with the same
    // callback keep the same instance, and a new callback produces a new wrapper.
    PrimaryTextField(
        value = time.value.ifEmpty { stringResource(StringRes.emptyValue) },
        placeholder = stringResource(if (hasMultiple) StringRes.timePlaceholderMultiple else StringRes.timePlaceholder, position),
        isRequired = true,
        contentDescription = stringResource(if (hasMultiple) StringRes.timeDescriptionMultiple else StringRes.timeDescription, position),
        modifier = modifier,
        singleLine = true,
        error = time.isError,
        enabled = false,
        onClick = onTimeClicked,
        clickInteractionSource = clickInteractionSource(false, remember(onTimeClicked) { { onTimeClicked() } }),
    )
}

/**
 * A labelled pair of dropdowns for weight, a larger unit and a smaller unit. They hold Int
 * selections where -1 renders as the empty-value string.
 */
@Composable
private fun WeightFields(
    primary: ObservableField<Int>,
    secondary: ObservableField<Int>,
    model: BirthReportModel,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // The heading gets explicit start and end padding equal to the caller's horizontal pad. The
    // modifier parameter is applied only to the row, so without this the heading would not line up
    // with the dropdowns.
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        // BrandedText.brand wraps the resolved heading before display. Here position fills the
        // Multiple heading's argument.
        Text(
            text = BrandedText.brand(
                stringResource(if (hasMultiple) StringRes.weightHeadingMultiple else StringRes.weightHeading, position)
            ),
            modifier = Modifier.padding(
                start = ThemeDimens.paddingMedium,
                end = ThemeDimens.paddingMedium,
                bottom = ThemeDimens.spacingSmall
            ),
            fontSize = ThemeDimens.labelTextSize,
            style = ThemeTypography.bodyStyle()
        )

        // Both dropdowns use weight(1f), so they split the row's width equally after the small gap
        // between them.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.spacingSmall)
        ) {
            // For example, primary.value 7 displays "7" and -1 displays the empty-value string.
            // The unit label switches on model.usesMetricWeight.
            DropdownMenu(
                options = model.weightPrimaryOptions,
                value = if (primary.value != -1) primary.value.toString() else stringResource(StringRes.emptyValue),
                label = stringResource(if (model.usesMetricWeight) StringRes.weightPrimaryUnitMetric else StringRes.weightPrimaryUnit).capitalizeWords(),
                onItemSelected = { item ->
                    primary.value = item
                },
                modifier = Modifier.weight(1f),
            )

            // The secondary options come from the model, so their range depends on the unit system
            // the model has chosen. Selecting writes the raw Int.
            DropdownMenu(
                options = model.weightSecondaryOptions,
                value = if (secondary.value != -1) secondary.value.toString() else stringResource(StringRes.emptyValue),
                label = stringResource(if (model.usesMetricWeight) StringRes.weightSecondaryUnitMetric else StringRes.weightSecondaryUnit).capitalizeWords(),
                onItemSelected = { item ->
                    secondary.value = item
                },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The same layout as WeightFields for length, except that the secondary part is shown as a
 * fractional suffix of the primary value.
 */
@Composable
private fun LengthFields(
    primary: ObservableField<Int>,
    secondary: ObservableField<Int>,
    model: BirthReportModel,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // The column stacks the heading over the row with no added spacing. The heading's bottom
    // padding supplies the only gap.
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        // Padding matches WeightFields so both headings line up with their dropdown rows.
        Text(
            text = BrandedText.brand(
                stringResource(if (hasMultiple) StringRes.lengthHeadingMultiple else StringRes.lengthHeading, position)
            ),
            modifier = Modifier.padding(
                start = ThemeDimens.paddingMedium,
                end = ThemeDimens.paddingMedium,
                bottom = ThemeDimens.spacingSmall
            ),
            fontSize = ThemeDimens.labelTextSize,
            style = ThemeTypography.bodyStyle()
        )

        // As for weight, the row carries the caller's horizontal pad and splits its width between
        // two equal dropdowns.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.spacingSmall)
        ) {
            // The unit label depends on model.isMetricLength, a separate flag from the one weight
            // uses.
            DropdownMenu(
                options = model.lengthPrimaryOptions,
                value = if (primary.value != -1) primary.value.toString() else stringResource(StringRes.emptyValue),
                label = stringResource(if (model.isMetricLength) StringRes.lengthPrimaryUnitMetric else StringRes.lengthPrimaryUnit).capitalizeWords(),
                onItemSelected = { item ->
                    primary.value = item
                },
                modifier = Modifier.weight(1f),
            )

            // The secondary value is prefixed with a dot. For example, primary 20 and secondary 5
            // display as "20" and ".5", while -1 still shows the empty-value string. The label is
            // the same whatever the unit system.
            DropdownMenu(
                options = model.lengthSecondaryOptions,
                value = if (secondary.value != -1) ".${secondary.value}" else stringResource(StringRes.emptyValue),
                label = stringResource(StringRes.lengthSecondaryLabel),
                onItemSelected = { item ->
                    secondary.value = item
                },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * A required dropdown listing every BirthType. It stores the chosen enum in birthType and logs an
 * analytics event on each selection.
 */
@Composable
private fun BirthTypeField(
    birthType: ObservableField<BirthType?>,
    hasMultiple: Boolean,
    position: Int,
    modifier: Modifier = Modifier
) {
    // Captured for the same reason as in SexField: the remember block cannot read composition
    // locals.
    val resources = LocalContext.current.resources
    // Resolved once, like the sex options. These labels are not capitalized.
    val birthTypes = remember {
        BirthType.values().map { DropdownItem(resources.getString(it.stringRes), it) }
    }

    // A null birth type shows the empty-value string rather than any option.
    DropdownMenu(
        options = birthTypes,
        value = stringResource(birthType.value?.stringRes ?: StringRes.emptyValue),
        label = stringResource(if (hasMultiple) StringRes.birthTypeLabelMultiple else StringRes.birthTypeLabel, position),
        onItemSelected = { item ->
            birthType.value = item
            Analytics.logEvent("RBBTXS")
        },
        isRequired = true,
        modifier = modifier
    )
}

/**
 * A full-width tappable row between two dividers. It opens complications through the callback and
 * is exposed to accessibility as a button.
 */
@Composable
private fun ComplicationsButton(
    hasMultiple: Boolean,
    onComplicationsClicked: () -> Unit,
    position: Int
) {
    // The column has no horizontal padding, so the dividers run edge to edge while the text pads
    // itself.
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        // This divider separates the row from the birth type field above.
        Divider(
            Modifier.fillMaxWidth(),
            ThemeColors.dividerColor
        )

        // Read during composition because the semantics block below runs outside composition and
        // cannot access LocalContext.
        val context = LocalContext.current
        // Resolved once and used both as the visible text and inside the content description, so
        // the two stay in step.
        val complicationsText = BrandedText.brand(
            stringResource(if (hasMultiple) StringRes.complicationsMultiple else StringRes.complications, position)
        )

        // The whole padded, full-width row is the click target, not just the text.
        Text(
            text = complicationsText,
            modifier = Modifier
                .clickable(
                    onClick = onComplicationsClicked,
                )
                .fillMaxWidth()
                .padding(ThemeDimens.paddingMedium)
                .semantics(mergeDescendants = false) {
                    // Announced as a button, described by a formatted string holding the button text
                    role = Role.Button
                    // putOptional fills the description key only if the pattern contains it, so a
                    // description string without that key still formats.
                    contentDescription = Phrase.from(context, StringRes.complicationsDescription)
                        .putOptional("description", complicationsText)
                        .format()
                        .toString()
                },
            color = ThemeColors.buttonTextColor)

        // This divider closes off the tappable row from the buttons below.
        Divider(
            Modifier.fillMaxWidth(),
            ThemeColors.dividerColor
        )
    }
}

/**
 * Shows the remove and add buttons as permitted by the caller's flags. Each button only invokes
 * its callback.
 */
@Composable
private fun RemoveAddBabyButtons(
    position: Int,
    showRemoveButton: Boolean,
    onRemoveClicked: () -> Unit,
    showAddMultipleButton: Boolean,
    onAddMultipleClicked: () -> Unit
) {
    // Top and bottom use button-specific padding, unlike the shared horizontal pad, to set the
    // buttons apart from the fields above.
    Column(
        modifier = Modifier.padding(
            start = ThemeDimens.paddingMedium,
            top = ThemeDimens.buttonsTopPadding,
            end = ThemeDimens.paddingMedium,
            bottom = ThemeDimens.buttonsBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.spacingMedium)
    ) {
        // The remove and add buttons are shown independently, so either, both or neither may
        // appear.
        if (showRemoveButton) {
            // The label is formatted with position, so the text names which baby is removed.
            InverseButton(
                label = stringResource(StringRes.removeBaby, position),
                onClick = onRemoveClicked,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // The add button's label has no position argument, because adding does not refer to one
        // particular baby.
        if (showAddMultipleButton) {
            InverseButton(
                label = stringResource(StringRes.addMultiple),
                onClick = onAddMultipleClicked,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
