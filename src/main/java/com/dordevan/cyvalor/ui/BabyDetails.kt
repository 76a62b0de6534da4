/*
 * Builds the input section for one baby in the birth form, reading and writing each answer
 * straight through the ViewItem objects held in the baby's form data. Text and dropdown edits
 * assign the new value to the item's keyValue in place. Date, time, complications, remove and add
 * only call back to the caller, which owns those flows. BirthFormState supplies whether several
 * babies are being entered, which units to show and the option lists for weight and length. The
 * baby's selectedIndex is passed as a format argument to every plural label, so each section names
 * the baby it belongs to.
 */
package com.dordevan.cyvalor.ui

import app.analytics.Analytics
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import app.birth.BabyDetails as BabyFormData
import app.birth.BirthFormState
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.ThemeTypography
import com.dordevan.branding.theme.formatForDisplay
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.primaryTextField
import com.dordevan.cyvalor.data.model.enums.BirthType
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.collections.immutable.toPersistentList
import resources.R
import com.squareup.phrase.Phrase
import text.capitalizeFirst

/**
 * Lays out the baby's sections top to bottom, spaced by sectionSpacing. Each field gets the same
 * plural flag and index, so switching hasMultipleBabies relabels the whole section at once.
 */
@Suppress("LongMethod")
@Composable
fun BabyDetails(
    model: BirthFormState,
    baby: BabyFormData,
    onDateClicked: () -> Unit,
    onTimeClicked: () -> Unit,
    onComplicationsClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    onAddMultipleClicked: () -> Unit,
    showRemove: Boolean,
    showAdd: Boolean,
    shouldFocus: Boolean,
    onFocusRequested: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.sectionSpacing)
    ) {
        // Read once per composition and shared by every child below, so all labels switch between
        // singular and plural wording together.
        val showPlural = model.hasMultipleBabies
        // Holds only the horizontal content padding. The heading, the complications button and the
        // add/remove buttons don't receive it and set their own spacing instead.
        val modifier = Modifier.padding(horizontal = ThemeDimens.contentPadding)
        BabyHeading(showPlural, baby.selectedIndex, shouldFocus, onFocusRequested)
        NameField(baby.name, showPlural, baby.selectedIndex, modifier)
        SexField(baby.sex, showPlural, baby.selectedIndex, modifier)
        DateField(baby.dateOfBirth, onDateClicked, showPlural, baby.selectedIndex, modifier)
        TimeField(baby.timeOfBirth, onTimeClicked, showPlural, baby.selectedIndex, modifier)
        WeightFields(
            baby.weightPrimary,
            baby.weightSecondary,
            model,
            showPlural,
            baby.selectedIndex,
            modifier
        )
        LengthFields(
            baby.lengthPrimary,
            baby.lengthSecondary,
            model,
            showPlural,
            baby.selectedIndex,
            modifier
        )
        BirthTypeField(baby.birthType, showPlural, baby.selectedIndex, modifier)
        // Unlike the fields above, this row spans the full width, with its padding applied inside
        // the clickable area.
        ComplicationsButton(showPlural, onComplicationsClicked, baby.selectedIndex)
        // Whether each button appears is decided by the caller through showRemove and showAdd;
        // this section only forwards the flags and callbacks.
        RemoveAddBabyButtons(
            baby.selectedIndex,
            showRemove,
            onRemoveClicked,
            showAdd,
            onAddMultipleClicked
        )
    }
}

/**
 * Shows the baby's heading and moves focus to it when the caller asks, for example after a baby is
 * added.
 */
@Composable
private fun BabyHeading(
    showPlural: Boolean,
    index: Int,
    shouldFocus: Boolean,
    onFocusRequested: () -> Unit
) {
    // Remembered so the same requester stays attached to the heading across recompositions; a new
    // one each time would lose the link to the focused node.
    val focusRequester = remember { FocusRequester() }
    AccentPaleHeading(
        text = stringResource(if (showPlural) R.string.babies else R.string.baby, index),
        modifier = Modifier.focusRequester(focusRequester)
    )
    // The effect restarts only when shouldFocus changes value, so a flag that stays true focuses
    // the heading once, not on every recomposition.
    LaunchedEffect(shouldFocus) {
        if (shouldFocus) {
            focusRequester.requestFocus()
            // Called after the focus request, which lets the caller learn that the pending focus
            // has been handled.
            onFocusRequested()
        }
    }
}

/**
 * Free-text name entry whose error state comes from the item's isExpanded flag.
 */
@Composable
private fun NameField(
    nameDetails: ViewItem<Any?>,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    // The cast throws if keyValue is null or holds anything but a String, so the name item must
    // start as a String, even an empty one.
    primaryTextField(
        value = nameDetails.keyValue as String,
        label = stringResource(if (showPlural) R.string.names else R.string.name, index),
        isError = nameDetails.isExpanded,
        onValueChange = {
            nameDetails.keyValue = it
            if (nameDetails.isExpanded) {
                // Only called while the field is flagged, so typing into a field that shows no
                // error leaves the flag alone.
                nameDetails.updateExpanded()
            }
        },
        modifier = modifier,
        singleLine = true,
        autoFocus = false,
        supportingText = stringResource(
            if (showPlural) R.string.name_hint_plural else R.string.name_hint,
            index
        ),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            imeAction = ImeAction.Next
        )
    )
}

/**
 * Dropdown of every Gender entry. The shown text and the stored value are both derived from the
 * Gender held in keyValue.
 */
@Composable
private fun SexField(
    sexDetails: ViewItem<Any?>,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    val context = LocalResources.current
    // Built once and kept across recompositions because remember has no keys. Each label is the
    // Gender's string resource with its first letter capitalized.
    val dropdownList = remember {
        Gender.entries.map {
            NamedValue(context.getString(it.stringResId).capitalizeFirst(), it)
        }.toPersistentList()
    }
    // A null keyValue falls back to the R.string.empty resource; a value that is not a Gender
    // makes the cast throw.
    DropdownMenu(
        items = dropdownList,
        value = stringResource((sexDetails.keyValue as Gender?)?.stringResId ?: R.string.empty)
            .capitalizeFirst(),
        modifier = modifier,
        label = stringResource(if (showPlural) R.string.sexes else R.string.sex, index),
    ) {
        // The analytics event fires only when a user picks an item from the menu, after the new
        // value is stored. The menu reports the picked entry's name.
        sexDetails.keyValue = Gender.valueOf(it)
        // The event is logged on every selection from the menu, including picking the value that
        // was already set.
        Analytics.logEvent("RBSXS")
    }
}

/**
 * Read-only field that shows the stored date text. Tapping it calls onDateClicked, and the caller
 * is expected to write the chosen date back into the item.
 */
@Composable
private fun DateField(
    dateDetails: ViewItem<Any?>,
    onDateClicked: () -> Unit,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    // An empty stored string is replaced by the R.string.empty resource. A null or non-String
    // value makes the cast throw.
    primaryTextField(
        value = (dateDetails.keyValue as String).ifEmpty { stringResource(id = R.string.empty) },
        label = stringResource(if (showPlural) R.string.dates_plural else R.string.date, index),
        modifier = modifier,
        singleLine = true,
        autoFocus = false,
        isError = dateDetails.isExpanded,
        supportingText = stringResource(
            if (showPlural) {
                R.string.date_hint_plural
            } else {
                R.string.date_hint
            },
            index
        ),
        readOnly = true,
        onClick = onDateClicked,
        trailingIcon = dropdownIcon(false)
    )
}

/**
 * Mirrors the date field for time: it is read-only, clicks go to onTimeClicked, and isExpanded
 * drives the error state.
 */
@Composable
private fun TimeField(
    timeDetails: ViewItem<Any?>,
    onTimeClicked: () -> Unit,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    // Same empty-string fallback and cast rule as the date field.
    primaryTextField(
        value = (timeDetails.keyValue as String).ifEmpty { stringResource(id = R.string.empty) },
        label = stringResource(if (showPlural) R.string.times else R.string.time, index),
        modifier = modifier,
        singleLine = true,
        autoFocus = false,
        isError = timeDetails.isExpanded,
        supportingText = stringResource(
            if (showPlural) {
                R.string.time_hint
            } else {
                R.string.time_hint_single
            },
            index
        ),
        readOnly = true,
        onClick = onTimeClicked,
        trailingIcon = dropdownIcon(false)
    )
}

/**
 * Title plus two side-by-side dropdowns for whole units and sub-units of weight. The units follow
 * model.isWeightMetric.
 */
@Suppress("LongParameterList")
@Composable
private fun WeightFields(
    weightPrimaryDetails: ViewItem<Any?>,
    weightSecondaryDetails: ViewItem<Any?>,
    model: BirthFormState,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    Column {
        Text(
            text = stringResource(
                if (showPlural) {
                    R.string.weights
                } else {
                    R.string.weight
                },
                index
            ).formatForDisplay(),
            style = ThemeTypography.getSectionTitleStyle(),
            fontSize = ThemeDimens.sectionTitleTextSize,
            modifier = Modifier.padding(
                start = ThemeDimens.contentPadding,
                end = ThemeDimens.contentPadding,
                bottom = ThemeDimens.smallSpacing
            )
        )
        // Picks kg or lb for the first dropdown. The choice only changes the label; the option
        // lists themselves come from the model.
        val weightPrimaryLabel = stringResource(
            if (model.isWeightMetric) {
                R.string.kg
            } else {
                R.string.lb
            }
        ).capitalizeFirst()
        // Paired with the primary label: grams go with kg and oz with lb, both selected by the
        // same isWeightMetric flag.
        val weightSecondaryLabel = stringResource(
            if (model.isWeightMetric) {
                R.string.grams
            } else {
                R.string.oz
            }
        ).capitalizeFirst()
        // Both dropdowns get weight(1f), so the row's width is split evenly between them.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.smallSpacing)
        ) {
            // -1 marks a value that has not been selected yet
            DropdownMenu(
                items = model.weightPrimaryDropdownItems.toPersistentList(),
                value = (weightPrimaryDetails.keyValue as Int).takeUnless { it == -1 }?.toString()
                    ?: stringResource(R.string.empty),
                label = weightPrimaryLabel,
                modifier = Modifier.weight(1f)
            ) {
                // The menu reports the picked item as text. toInt throws NumberFormatException if
                // that text is not a plain integer.
                weightPrimaryDetails.keyValue = it.toInt()
            }
            DropdownMenu(
                items = model.weightSecondaryDropdownItems.toPersistentList(),
                value = (weightSecondaryDetails.keyValue as Int)
                    .takeUnless { it == -1 }
                    ?.toString()
                    ?: stringResource(R.string.empty),
                label = weightSecondaryLabel,
                modifier = Modifier.weight(1f)
            ) {
                weightSecondaryDetails.keyValue = it.toInt()
            }
        }
    }
}

/**
 * Length title plus a whole-unit dropdown and a fraction dropdown, with units chosen by
 * model.isHeightMetric.
 */
@Composable
private fun LengthFields(
    lengthPrimaryDetails: ViewItem<Any?>,
    lengthSecondaryDetails: ViewItem<Any?>,
    model: BirthFormState,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    Column {
        Text(
            text = stringResource(
                if (showPlural) {
                    R.string.lengths
                } else {
                    R.string.length
                },
                index
            ).formatForDisplay(),
            style = ThemeTypography.getSectionTitleStyle(),
            fontSize = ThemeDimens.sectionTitleTextSize,
            modifier = Modifier.padding(
                start = ThemeDimens.contentPadding,
                end = ThemeDimens.contentPadding,
                bottom = ThemeDimens.smallSpacing
            )
        )
        // Only the primary dropdown changes its label between cm and inch; the fraction label
        // stays the same in both systems.
        val lengthPrimaryLabel = stringResource(
            if (model.isHeightMetric) {
                R.string.cm
            } else {
                R.string.inch
            }
        ).capitalizeFirst()
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.smallSpacing)
        ) {
            // Shows the stored number as-is, or the empty resource when it is -1.
            DropdownMenu(
                items = model.lengthPrimaryDropdownItems.toPersistentList(),
                value = (lengthPrimaryDetails.keyValue as Int)
                    .takeUnless { it == -1 }
                    ?.toString()
                    ?: stringResource(R.string.empty),
                label = lengthPrimaryLabel,
                modifier = Modifier.weight(1f)
            ) {
                lengthPrimaryDetails.keyValue = it.toInt()
            }
            // The fraction is shown with a leading dot: a stored 5 displays as ".5", while -1
            // shows the empty resource.
            DropdownMenu(
                items = model.lengthSecondaryDropdownItems.toPersistentList(),
                value = (lengthSecondaryDetails.keyValue as Int)
                    .takeUnless { it == -1 }
                    ?.let { ".$it" }
                    ?: stringResource(R.string.empty),
                label = stringResource(R.string.fraction),
                modifier = Modifier.weight(1f)
            ) {
                // Stores the plain integer parsed from the picked item, without the dot that is
                // added only for display.
                lengthSecondaryDetails.keyValue = it.toInt()
            }
        }
    }
}

/**
 * Dropdown of every BirthType entry. It is wired the same way as the sex field but labels entries
 * without capitalization.
 */
@Composable
private fun BirthTypeField(
    birthTypeDetails: ViewItem<Any?>,
    showPlural: Boolean,
    index: Int,
    modifier: Modifier = Modifier
) {
    val res = LocalResources.current
    // Built once, since remember has no keys. It maps each BirthType to its string resource paired
    // with the enum value itself.
    val dropdownList = remember {
        res.run {
            BirthType.entries.map {
                NamedValue(getString(it.stringRes), it)
            }
        }.toPersistentList()
    }
    DropdownMenu(
        items = dropdownList,
        value = stringResource((birthTypeDetails.keyValue as BirthType?)?.stringRes ?: R.string.empty),
        modifier = modifier,
        label = stringResource(if (showPlural) R.string.birth_types else R.string.birth_type, index),
    ) {
        // valueOf throws IllegalArgumentException if the reported name matches no BirthType entry.
        birthTypeDetails.keyValue = BirthType.valueOf(it)
        Analytics.logEvent("RBBTXS")
    }
}

/**
 * Full-width tappable text between two dividers that opens the complications flow through onClick.
 */
@Composable
private fun ComplicationsButton(showPlural: Boolean, onClick: () -> Unit, index: Int) {
    Column {
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = ThemeColors.dividerColor)
        // Read here in composable scope because the semantics block below is not composable and
        // cannot read composition locals itself.
        val context = LocalContext.current
        // Formatted once and reused as both the visible text and the description's inserted value,
        // so the two never differ.
        val text = stringResource(
            if (showPlural) {
                R.string.complications_plural
            } else {
                R.string.complications
            },
            index
        ).formatForDisplay()
        // clickable comes before padding, so the whole padded area responds to taps, not just the
        // text bounds.
        Text(
            text = text,
            color = ThemeColors.getActionTextColor(),
            modifier = Modifier
                .clickable(onClick = onClick)
                .fillMaxWidth()
                .padding(ThemeDimens.contentPadding)
                .semantics {
                    role = Role.Button
                    // Fills the "description" key of the R.string.description pattern with the
                    // button text. Phrase requires every key in the pattern to be supplied before
                    // format is called.
                    contentDescription = Phrase.from(context, R.string.description)
                        .put("description", text)
                        .format()
                        .toString()
                }
        )
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = ThemeColors.dividerColor)
    }
}

/**
 * Optional actions at the end of the section. Each button is shown independently, so both, one or
 * neither may appear.
 */
@Composable
private fun RemoveAddBabyButtons(
    index: Int,
    showRemove: Boolean,
    onRemoveClicked: () -> Unit,
    showAdd: Boolean,
    onAddMultipleClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(
            start = ThemeDimens.contentPadding,
            top = ThemeDimens.buttonsTopPadding,
            end = ThemeDimens.contentPadding,
            bottom = ThemeDimens.buttonsBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.buttonsSpacing)
    ) {
        if (showRemove) {
            InverseButton(
                text = stringResource(R.string.remove_baby, index),
                modifier = Modifier.fillMaxWidth(),
                onClick = onRemoveClicked,
            )
        }
        // The add label takes no index, unlike the remove label, which names the baby being
        // removed.
        if (showAdd) {
            InverseButton(
                text = stringResource(R.string.add_baby),
                modifier = Modifier.fillMaxWidth(),
                onClick = onAddMultipleClicked,
            )
        }
    }
}
