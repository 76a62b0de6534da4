/*
 * Builds the delivery-details section of a birth form in Compose, showing a DeliveryDetails model
 * and writing each edit straight back into that model's ViewItem fields through their keyValue.
 * The public DeliveryDetails composable lays out the private field composables from top to bottom.
 * Most fields share one padding modifier. Actions that need work outside this file (state info,
 * hospital lookup, date picks, complications, visibility updates) go back out through the caller's
 * lambdas. Unset numeric fields hold -1, and unset string fields hold an empty string; both show
 * the select placeholder.
 */
package com.dordevan.cyvalor.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.formatHintText
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.LinkButton
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.heading
import com.dordevan.branding.theme.views.dropdownIcon
import com.dordevan.branding.theme.views.primaryCheckbox
import com.dordevan.branding.theme.views.primaryTextField
import com.dordevan.cyvalor.data.model.enums.BirthDeliveryProvider
import com.dordevan.cyvalor.data.model.enums.BirthLocation
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.ViewItem
import com.squareup.phrase.Phrase
import app.birth.DeliveryDetails
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import resources.StringKeys
import text.toTitleCase

/**
 * Lays out every field in a fixed order. The state/hospital block and the outside-US checkbox each
 * animate in and out on their own visibility flag, so the caller controls which location-specific
 * inputs appear.
 */
@Composable
fun DeliveryDetails(
    model: DeliveryDetails,
    isMetric: Boolean,
    onOutsideUSChecked: (Boolean) -> Unit,
    onStateInfoButtonClicked: () -> Unit,
    onHospitalNameClicked: () -> Unit,
    updateStateVisibility: () -> Unit,
    onDayAdmittedClicked: () -> Unit,
    onDayDischargedClicked: () -> Unit,
    onComplicationsClicked: () -> Unit
) {
    Column {
        // Shared by most fields so they get the same dp51 top gap; ProviderTypeField and
        // OutsideUSCheckbox set their own padding instead.
        val modifier = Modifier.padding(
            start = ThemeDimens.dp1,
            top = ThemeDimens.dp51,
            end = ThemeDimens.dp1
        )
        heading(stringResource(StringKeys.delivery_details_title))
        // Choosing a location calls updateStateVisibility after the new value is stored, so the
        // caller can flip model.state/outsideUS visibility from the fresh choice.
        LocationField(
            viewItem = model.location,
            onClick = updateStateVisibility,
            modifier = modifier
        )
        // Hiding this block removes StateField from composition once the exit animation ends, so
        // its LaunchedEffect runs again each time the block reappears.
        AnimatedVisibility(
            visible = model.state.isVisible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Column {
                StateField(
                    viewItem = model.state,
                    onClick = onStateInfoButtonClicked,
                    modifier = modifier
                )

                // Hospital name is passed as plain text, not a ViewItem, so it can only change
                // through the caller's handling of onHospitalNameClicked.
                HospitalNameField(
                    viewItem = model.selectedText,
                    modifier = modifier,
                    onHospitalNameClicked = onHospitalNameClicked,
                )
            }
        }
        AnimatedVisibility(
            visible = model.outsideUS.isVisible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            OutsideUSCheckbox(
                viewItem = model.outsideUS,
                onChange = onOutsideUSChecked
            )
        }

        ProviderTypeField(viewItem = model.providerType)
        ProviderNameField(viewItem = model.providerName, modifier = modifier)
        DayAdmittedField(
            viewItem = model.dayAdmitted,
            onClick = onDayAdmittedClicked,
            modifier = modifier
        )
        DayDischargedField(
            viewItem = model.dayDischarged,
            onClick = onDayDischargedClicked,
            modifier = modifier
        )
        DurationFields(
            hours = model.durationHours,
            minutes = model.durationMinutes,
            modifier = modifier
        )
        EpiduralField(viewItem = model.epidural, modifier = modifier)
        WeightField(
            viewItem = model.weight,
            isMetric = isMetric,
            modifier = modifier
        )
        BirthStoryField(viewItem = model.birthStory, modifier = modifier)
        ComplicationsButton(
            onClick = onComplicationsClicked
        )
    }
}

/**
 * Weight dropdown over the ADULT picker range in metric or imperial units; keyValue holds the
 * chosen number and -1 means no choice.
 */
@Composable
private fun WeightField(
    viewItem: ViewItem<Int>,
    isMetric: Boolean,
    modifier: Modifier = Modifier
) {
    val resources = LocalResources.current
    // These remembered values have no keys, so the range and labels are built once from the
    // isMetric value present when the field first composes.
    val mode = remember { WeightPickerMode.ADULT }
    val start =
        remember { if (isMetric) mode.startIntegerMetric else mode.startIntegerImperial }
    val end = remember { if (isMetric) mode.endIntegerMetric else mode.endIntegerImperial }
    // One entry per whole number in start..end inclusive, labelled by the unit-specific format
    // string; for a range of 3..5 this gives three items with values 3, 4 and 5.
    val items = remember {
        (start..end).map {
            NamedValue(
                resources.getString(
                    if (isMetric) StringKeys.weight_metric_format else StringKeys.weight_imperial_format,
                    it
                ),
                it
            )
        }.toPersistentList()
    }

    val text = if (viewItem.keyValue == -1) {
        stringResource(StringKeys.select_placeholder)
    } else {
        // first throws if no item matches, so keyValue must be -1 or a number inside start..end.
        items.first { it.value == viewItem.keyValue }.name
    }
    val label = stringResource(StringKeys.weight)
    // The dropdown hands back the item value as a String, which is parsed back to Int; remembered
    // per viewItem so the same lambda is reused across recompositions.
    val onChange = remember(viewItem) { { value: String -> viewItem.keyValue = value.toInt() } }

    DropdownMenu(
        items = items,
        value = text,
        label = label,
        modifier = modifier,
        onItemChangedListener = onChange
    )
}

/**
 * Yes/no dropdown where keyValue is true, false, or anything else (such as null) for not chosen.
 */
@Composable
private fun EpiduralField(
    viewItem: ViewItem<Any?>,
    modifier: Modifier = Modifier
) {
    val resources = LocalResources.current
    val items = remember {
        persistentListOf(
            NamedValue(resources.getString(StringKeys.yes), true),
            NamedValue(resources.getString(StringKeys.no), false)
        )
    }
    // Any keyValue that is not exactly true or false falls through to the placeholder.
    val text = stringResource(
        when (viewItem.keyValue) {
            true -> StringKeys.yes
            false -> StringKeys.no
            else -> StringKeys.select_placeholder
        }
    )

    val label = stringResource(StringKeys.epidural)
    // Item values true/false come back as "true"/"false", and toBoolean turns them back into
    // booleans; any other string would become false.
    val onChange = remember(viewItem) { { value: String -> viewItem.keyValue = value.toBoolean() } }

    DropdownMenu(
        items = items,
        value = text,
        label = label,
        modifier = modifier,
        onItemChangedListener = onChange
    )
}

/**
 * Two side-by-side dropdowns for hours and minutes, each storing an Int in its own ViewItem with
 * -1 meaning unset.
 */
@Composable
private fun DurationFields(
    hours: ViewItem<Int>,
    minutes: ViewItem<Int>,
    modifier: Modifier = Modifier
) {
    // Hours run 0 to 72 inclusive (73 choices) and minutes 0 to 59 (60 choices); item labels are
    // just the numbers.
    val hoursList = remember { (0..72).map { NamedValue(it.toString(), it) }.toPersistentList() }
    val minutesList = remember { (0..59).map { NamedValue(it.toString(), it) }.toPersistentList() }

    Column {
        Text(
            text = stringResource(StringKeys.duration).formatHintText(),
            modifier = modifier,
            color = ThemeColors.color2,
            fontWeight = FontWeight.Bold
        )
        // Each dropdown takes weight(1f), so the two split the row width equally with a dp2 gap
        // between them.
        Row(
            modifier = Modifier.padding(
                start = ThemeDimens.dp1,
                top = ThemeDimens.dp2,
                end = ThemeDimens.dp1
            ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp2)
        ) {
            val hoursText = if (hours.keyValue == -1) {
                stringResource(StringKeys.select_placeholder)
            } else {
                hours.keyValue.toString()
            }

            val minutesText = if (minutes.keyValue == -1) {
                stringResource(StringKeys.select_placeholder)
            } else {
                minutes.keyValue.toString()
            }

            // Unlike the other fields, these listeners are not remembered, so a new lambda is made
            // on each recomposition; the value string is parsed with toInt.
            DropdownMenu(
                items = hoursList,
                value = hoursText,
                label = stringResource(StringKeys.hours).toTitleCase(),
                modifier = Modifier.weight(1f),
                onItemChangedListener = { value -> hours.keyValue = value.toInt() }
            )

            DropdownMenu(
                items = minutesList,
                value = minutesText,
                label = stringResource(StringKeys.minutes).toTitleCase(),
                modifier = Modifier.weight(1f),
                onItemChangedListener = { value -> minutes.keyValue = value.toInt() }
            )
        }
    }
}

/**
 * Read-only text field: typing is disabled and a tap runs onClick, so the date is picked and
 * stored elsewhere; an empty keyValue shows the placeholder.
 */
@Composable
private fun DayDischargedField(
    viewItem: ViewItem<String>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val text = viewItem.keyValue.ifEmpty { stringResource(StringKeys.select_placeholder) }
    val label = stringResource(StringKeys.day_discharged)

    primaryTextField(
        value = text,
        label = label,
        modifier = modifier,
        enabled = true,
        readOnly = true,
        trailingIcon = dropdownIcon(false),
        onClick = onClick
    )
}

/**
 * Same pattern as DayDischargedField: a read-only display whose value is filled in by the caller
 * after onClick.
 */
@Composable
private fun DayAdmittedField(
    viewItem: ViewItem<String>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val text = viewItem.keyValue.ifEmpty { stringResource(StringKeys.select_placeholder) }
    val label = stringResource(StringKeys.day_admitted)

    primaryTextField(
        value = text,
        label = label,
        modifier = modifier,
        enabled = true,
        readOnly = true,
        trailingIcon = dropdownIcon(false),
        onClick = onClick
    )
}

/**
 * State dropdown whose keyValue holds a NamedValue from the state list, or null; extra may hold a
 * stored state code used to seed the first selection.
 */
@Composable
private fun StateField(
    viewItem: ViewItem<Any?>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val resources = LocalResources.current
    val items = remember { AppUtils.getStateDropdownItems(resources) }

    // Resolves the current pick, or else the stored state code, to its dropdown item.
    LaunchedEffect(Unit) {
        // Prefers the value of an existing NamedValue pick, else extra as a String; firstOrNull
        // leaves keyValue null when nothing matches, which shows the placeholder. keyValue must be
        // null or a NamedValue, or the cast fails.
        viewItem.keyValue = items.firstOrNull { it.value == ((viewItem.keyValue as NamedValue?)?.value ?: viewItem.extra as? String) }
    }

    Column {
        val text = (viewItem.keyValue as NamedValue?)?.name ?: stringResource(StringKeys.select_placeholder)
        val label = stringResource(StringKeys.state)
        // Stores the whole matching NamedValue, not the raw string, so the text lookup above can
        // read its name; first throws if the value matches no item.
        val onChange =
            remember(viewItem) { { value: String -> viewItem.keyValue = items.first { it.value == value } } }

        DropdownMenu(
            items = items,
            value = text,
            label = label,
            modifier = modifier,
            onItemChangedListener = onChange
        )
        // Link below the dropdown that only forwards to the caller's state-info handler.
        LinkButton(
            modifier = Modifier.padding(
                start = ThemeDimens.dp1,
                top = ThemeDimens.dp4,
                end = ThemeDimens.dp1
            ),
            text = stringResource(StringKeys.state_info),
            onClick = onClick
        )
    }
}

/**
 * Read-only display of the hospital name; tapping it hands control to the caller.
 */
@Composable
private fun HospitalNameField(
    viewItem: String,
    modifier: Modifier = Modifier,
    onHospitalNameClicked: () -> Unit
) {
    val label = stringResource(StringKeys.hospital_name)

    primaryTextField(
        value = viewItem,
        label = label,
        modifier = modifier,
        enabled = true,
        readOnly = true,
        onClick = onHospitalNameClicked
    )
}

/**
 * Free-text field that writes each edit straight into keyValue, so the model always holds the
 * current text.
 */
@Composable
private fun ProviderNameField(
    viewItem: ViewItem<String>,
    modifier: Modifier = Modifier
) {
    val text = viewItem.keyValue
    val label = stringResource(StringKeys.provider_name)
    val onChange = remember(viewItem) { { value: String -> viewItem.keyValue = value } }

    primaryTextField(
        value = text,
        label = label,
        modifier = modifier,
        enabled = true,
        onValueChange = onChange
    )
}

/**
 * Provider-type dropdown; keyValue holds a BirthDeliveryProvider or null, and null shows the
 * placeholder.
 */
@Composable
private fun ProviderTypeField(
    viewItem: ViewItem<Any?>
) {
    val resources = LocalResources.current
    val items = remember {
        BirthDeliveryProvider.entries.map {
            NamedValue(resources.getString(it.stringRes), it.value)
        }.toPersistentList()
    }
    val text = stringResource((viewItem.keyValue as BirthDeliveryProvider?)?.stringRes ?: StringKeys.select_placeholder)
    val label = stringResource(StringKeys.provider_type)
    // Uses a dp2 top gap instead of the shared dp51 padding, so it sits closer to the field above.
    val modifier = Modifier.padding(
        start = ThemeDimens.dp1,
        top = ThemeDimens.dp2,
        end = ThemeDimens.dp1
    )
    // The picked item value arrives as a String, is parsed to Int, and is mapped back to the enum
    // through fromValue.
    val onChange = remember(viewItem) {
        { value: String -> viewItem.keyValue = BirthDeliveryProvider.fromValue(value.toInt()) }
    }

    DropdownMenu(
        items = items,
        value = text,
        label = label,
        modifier = modifier,
        onItemChangedListener = onChange
    )
}

/**
 * Checkbox that reads keyValue but does not write it; the new checked state goes only to onChange,
 * so the caller must update the model for the box to change.
 */
@Composable
private fun OutsideUSCheckbox(
    viewItem: ViewItem<Boolean>,
    onChange: (Boolean) -> Unit
) {
    // Start padding dp4 indents the checkbox more than the dp1 used by the other fields.
    primaryCheckbox(
        text = stringResource(StringKeys.outside_us),
        checked = viewItem.keyValue,
        modifier = Modifier.padding(
            start = ThemeDimens.dp4,
            top = ThemeDimens.dp2,
            end = ThemeDimens.dp1
        ),
        onChange = onChange
    )
}

/**
 * Birth-location dropdown storing a BirthLocation (or null for the placeholder) built from the
 * chosen item's numeric value.
 */
@Composable
private fun LocationField(
    viewItem: ViewItem<Any?>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val resources = LocalResources.current
    val items = remember {
        BirthLocation.entries.map {
            NamedValue(resources.getString(it.stringRes), it.value)
        }.toPersistentList()
    }
    val text = stringResource((viewItem.keyValue as BirthLocation?)?.stringRes ?: StringKeys.select_placeholder)
    val label = stringResource(StringKeys.birth_location)
    // Keyed on onClick as well as viewItem, so a new caller callback replaces the remembered
    // lambda instead of a stale one being called.
    val onChange = remember(viewItem, onClick) {
        { index: String ->
            viewItem.keyValue = BirthLocation.fromValue(index.toInt())
            onClick()
        }
    }

    DropdownMenu(
        items = items,
        value = text,
        label = label,
        modifier = modifier,
        onItemChangedListener = onChange
    )
}

/**
 * Multi-line free-text field with a hint shown while empty; edits go straight into keyValue.
 */
@Composable
private fun BirthStoryField(
    viewItem: ViewItem<String>,
    modifier: Modifier = Modifier
) {
    val text = viewItem.keyValue
    val label = stringResource(StringKeys.birth_story_label)
    val hint = stringResource(StringKeys.birth_story_hint)
    val onChange = remember(viewItem) { { value: String -> viewItem.keyValue = value } }

    primaryTextField(
        value = text,
        label = label,
        modifier = modifier,
        enabled = true,
        placeholder = hint,
        onValueChange = onChange,
        minHeight = 112.dp,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences
        )
    )
}

/**
 * Clickable "complications" row framed by a divider above and below, exposed to accessibility
 * services as a button.
 */
@Composable
private fun ComplicationsButton(
    onClick: () -> Unit
) {
    val context = LocalContext.current

    Column {
        HorizontalDivider(
            modifier = Modifier
                .padding(top = ThemeDimens.dp51)
                .fillMaxWidth(),
            color = ThemeColors.color19
        )

        val text = stringResource(StringKeys.complications).formatHintText()
        Text(
            text = text,
            modifier = Modifier
                .clickable(onClick = onClick)
                .fillMaxWidth()
                .padding(ThemeDimens.dp1)
                .semantics {
                    role = Role.Button
                    // Phrase fills the description placeholder in the complications description
                    // string with the visible label, so screen readers announce a sentence built
                    // around that label.
                    contentDescription =
                        Phrase.from(context, StringKeys.complications_description)
                            .put("description", text)
                            .format()
                            .toString()
                },
            color = ThemeColors.color2
        )

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.color19
        )
    }
}
