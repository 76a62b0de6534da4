/*
 * Renders the delivery-information part of a birth report as one vertical Compose form.
 * DeliveryDetails reads each field from a DeliveryDetailsModel and hands each ObservableField to a
 * private composable. Most of those composables both show the value and write the user's choice
 * straight back into it, so the model is shared state rather than something returned. The hospital
 * search, both dates, the state info link, the complications entry and the outside-US toggle are
 * passed to caller lambdas instead. Several fields treat -1, null or an empty string as unset and
 * show a not-applicable label.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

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
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.dordevan.branding.theme.BrandedText
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.DropdownItem
import com.dordevan.branding.theme.views.DropdownMenu
import com.dordevan.branding.theme.views.PrimaryCheckBox
import com.dordevan.branding.theme.views.PrimaryLink
import com.dordevan.branding.theme.views.PrimarySubHeader
import com.dordevan.branding.theme.views.PrimaryTextField
import com.dordevan.branding.theme.views.dropdownTrailingIcon
import com.dordevan.pregnancy.model.enums.BirthDeliveryProvider
import com.dordevan.pregnancy.model.enums.BirthLocation
import com.britezo.ovia.domain.extensions.toSentenceCase
import com.britezo.ovia.ui.dialogs.WeightPickerMode
import com.britezo.ovia.utils.KeyboardUtils
import com.britezo.ovia.viewmodel.ObservableField
import formatting.ResourceFormatter
import res.StringRes
import strings.ComposeStrings

/**
 * Places the fields in a fixed top-to-bottom order. Each lambda parameter is forwarded only to the
 * child that uses it, and weightIsMetric goes only to WeightField.
 */
@Composable
fun DeliveryDetails(
    model: DeliveryDetailsModel,
    weightIsMetric: Boolean,
    onOutsideUSChecked: (Boolean) -> Unit,
    onStateInfoButtonClicked: () -> Unit,
    onHospitalNameClicked: () -> Unit,
    updateStateVisibility: () -> Unit,
    onDayAdmittedClicked: () -> Unit,
    onDayDischargedClicked: () -> Unit,
    onComplicationsClicked: () -> Unit,
) {
    Column {
        // One shared padding so each field sits at the same horizontal inset with large space
        // above. The provider dropdown and checkbox use their own tighter top spacing.
        val modifier = Modifier
            .padding(
                start = ThemeDimens.spacingDefault,
                top = ThemeDimens.spacingLarge,
                end = ThemeDimens.spacingDefault,
            )
        PrimarySubHeader(text = ComposeStrings.get(StringRes.text_delivery_information))
        
        // Nothing in this composable writes the isVisible flags read below. The only hook it
        // offers after a location change is updateStateVisibility, so the two animated blocks
        // react only to whatever the caller does with that call.
        LocationField(
            location = model.location,
            updateStateVisibility = updateStateVisibility,
            modifier = modifier
        )

        // The state picker and hospital name appear and disappear together on
        // model.state.isVisible. The outside-US checkbox has its own flag.
        AnimatedVisibility(
            visible = model.state.isVisible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Column {
                StateField(
                    state = model.state,
                    onStateInfoButtonClicked = onStateInfoButtonClicked,
                    modifier = modifier,
                )

                HospitalNameField(
                    hospitalName = model.hospitalName,
                    onHospitalNameClick = onHospitalNameClicked,
                    modifier = modifier,
                )
            }
        }
        // The checkbox does not take the shared modifier. OutsideUSCheckbox applies its own
        // tighter padding.
        AnimatedVisibility(
            visible = model.outsideUS.isVisible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The checkbox only reads outsideUS.value. A tap sends the new Boolean to
            // onOutsideUSChecked, so the box stays as it is until the caller updates
            // model.outsideUS.
            OutsideUSCheckbox(
                outsideUS = model.outsideUS,
                onOutsideUSChecked = onOutsideUSChecked,
            )
        }

        // No shared modifier is passed. ProviderTypeField uses a smaller top gap of its own.
        ProviderTypeField(
            provider = model.provider,
        )

        ProviderNameField(
            name = model.providerName,
            modifier = modifier,
        )

        DayAdmittedField(
            date = model.dayAdmitted,
            onDayAdmittedClicked = onDayAdmittedClicked,
            modifier = modifier,
        )

        DayDischargedField(
            date = model.dayDischarged,
            onDayDischargedClicked = onDayDischargedClicked,
            modifier = modifier,
        )

        // Hours and minutes are stored separately as Ints, and -1 in either one means unset.
        DurationFields(
            hours = model.hours,
            minutes = model.minutes,
            modifier = modifier,
        )

        EpiduralField(
            epidural = model.epidural,
            modifier = modifier,
        )

        // The unit flag is read only when WeightField first enters composition, because its range
        // and labels are remembered without keys.
        WeightField(
            weight = model.weight,
            isMetric = weightIsMetric,
            modifier = modifier,
        )

        BirthStoryField(
            birthStory = model.birthStory,
            modifier = modifier,
        )

        // The complications entry runs full width and frames itself with dividers, so it does not
        // take the shared inset modifier.
        ComplicationsButton(
            onComplicationsClicked = onComplicationsClicked,
        )
    }
}

/**
 * The options come from every BirthLocation constant in declaration order. A pick is turned back
 * into an enum with BirthLocation.parse on the item's value, and updateStateVisibility runs only
 * after that write, so the caller already sees the new location when it is called.
 */
@Composable
private fun LocationField(
    location: ObservableField<BirthLocation?>,
    updateStateVisibility: () -> Unit,
    modifier: Modifier = Modifier
) {
    val resources = LocalContext.current.resources
    // Labels are resolved once and kept. The selected text is looked up separately from the enum's
    // stringRes, so it does not depend on this list.
    val locationItems = remember {
        BirthLocation.values().map {
            DropdownItem(
                label = resources.getString(it.stringRes),
                value = it.value
            )
        }
    }

    // The selected text comes from the enum's stringRes. A null location shows not-applicable.
    DropdownMenu(
        items = locationItems,
        selected = ComposeStrings.get(
            location.value?.stringRes ?: StringRes.display_not_applicable
        ),
        label = ComposeStrings.get(StringRes.text_labor_onset_location),
        modifier = modifier,
        fillMaxWidth = true,
        onSelected = {
            location.value = BirthLocation.parse(it)
            updateStateVisibility()
        }
    )
}

/**
 * The field holds the whole DropdownItem rather than just its key, so the label shown comes
 * straight from state.value. onSelected looks the chosen value up in the same list the menu was
 * built from.
 */
@Composable
private fun StateField(
    state: ObservableField<DropdownItem<String>?>,
    onStateInfoButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val resources = LocalContext.current.resources
    val stateItems = remember {
        KeyboardUtils.stateDropdownItems(resources)
    }

    // Select the item whose value matches the field's initial value
    LaunchedEffect(Unit) {
        // Runs each time this field enters composition, including every time the
        // AnimatedVisibility above shows it again. Each run keeps the current pick, or falls back
        // to initialValue, and resolves it to the matching item. If no item matches, the
        // value becomes null and the menu shows not-applicable.
        state.value = stateItems.firstOrNull { it.value == (state.value ?: state.initialValue)?.value }
    }

    // The Column keeps the state-information link directly under the menu. The link uses a compact
    // top gap instead of the shared large one.
    Column {
        DropdownMenu(
            items = stateItems,
            selected = state.value?.label ?: ComposeStrings.get(StringRes.display_not_applicable),
            label = ComposeStrings.get(StringRes.forms_location_state_prompt),
            modifier = modifier,
            fillMaxWidth = true,
            onSelected = { state.value = stateItems.first { item -> item.value == it } }
        )

        PrimaryLink(
            text = ComposeStrings.get(StringRes.cta_button_title_state_information),
            modifier = Modifier.padding(
                start = ThemeDimens.spacingDefault,
                top = ThemeDimens.spacingCompact,
                end = ThemeDimens.spacingDefault,
            ),
            onClick = onStateInfoButtonClicked,
        )
    }
}

/**
 * Because it takes a plain String and not an ObservableField, this field cannot change the
 * hospital itself. The search icon has a null contentDescription, so accessibility services read
 * only the field's label and value.
 */
@Composable
private fun HospitalNameField(
    hospitalName: String,
    onHospitalNameClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read-only. The hospital is chosen through onHospitalNameClick, and the text shown is the
    // plain String passed in.
    PrimaryTextField(
        value = hospitalName,
        label = ComposeStrings.get(StringRes.forms_me_labor_hospital_prompt),
        modifier = modifier,
        fillMaxWidth = true,
        trailingIcon = {
            Icon(imageVector = Icons.Default.Search, contentDescription = null)
        },
        readOnly = true,
        onClick = onHospitalNameClick
    )
}

/**
 * Reads outsideUS.value but never writes it. The checked state changes only through the caller's
 * onOutsideUSChecked.
 */
@Composable
private fun OutsideUSCheckbox(
    outsideUS: ObservableField<Boolean>,
    onOutsideUSChecked: (Boolean) -> Unit,
) {
    PrimaryCheckBox(
        text = ComposeStrings.get(StringRes.forms_location_outside_prompt),
        checked = outsideUS.value,
        modifier = Modifier.padding(
            start = ThemeDimens.spacingCompact,
            top = ThemeDimens.spacingSmall,
            end = ThemeDimens.spacingDefault,
        ),
        onCheckedChange = { onOutsideUSChecked(it) },
    )
}

/**
 * Built the same way as LocationField. Options come from every BirthDeliveryProvider constant, and
 * a pick is parsed back with BirthDeliveryProvider.parse. No callback follows the write, so
 * changing the provider affects no other field here.
 */
@Composable
private fun ProviderTypeField(
    provider: ObservableField<BirthDeliveryProvider?>,
) {
    val context = LocalContext.current
    val resources = context.resources
    val providerItems = remember {
        BirthDeliveryProvider.values().map {
            DropdownItem(
                label = resources.getString(it.stringRes),
                value = it.value
            )
        }
    }

    // The selected text is looked up from the enum's stringRes, not from providerItems. A null
    // provider shows not-applicable.
    DropdownMenu(
        items = providerItems,
        selected = ComposeStrings.get(provider.value?.stringRes
            ?: StringRes.display_not_applicable),
        label = ComposeStrings.get(StringRes.fm_labor_type_of_provider_prompt),
        modifier = Modifier.padding(
            start = ThemeDimens.spacingDefault,
            top = ThemeDimens.spacingSmall,
            end = ThemeDimens.spacingDefault,
        ),
        fillMaxWidth = true,
        onSelected = { provider.value = BirthDeliveryProvider.parse(it) }
    )
}

/**
 * A controlled text field. The field shows name.value, and every keystroke is written back into
 * it, so the model always holds the current text.
 */
@Composable
private fun ProviderNameField(
    name: ObservableField<String>,
    modifier: Modifier = Modifier,
) {
    PrimaryTextField(
        value = name.value,
        label = ComposeStrings.get(StringRes.text_name_of_doctor_midwife),
        modifier = modifier,
        fillMaxWidth = true,
        onValueChange = {
            name.value = it
        },
    )
}

/**
 * Read-only, and an empty date string shows not-applicable. A tap on the field and a tap on the
 * trailing icon both call onDayAdmittedClicked, which is the only way the date changes.
 */
@Composable
private fun DayAdmittedField(
    date: ObservableField<String>,
    onDayAdmittedClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PrimaryTextField(
        value = date.value.ifEmpty {
            ComposeStrings.get(StringRes.display_not_applicable)
        },
        label = ComposeStrings.get(StringRes.forms_me_labor_admission_date_prompt),
        modifier = modifier,
        fillMaxWidth = true,
        trailingIcon = dropdownTrailingIcon(false, onDayAdmittedClicked),
        readOnly = true,
        onClick = onDayAdmittedClicked,
    )
}

/**
 * Works like DayAdmittedField but with the discharge label and callback.
 */
@Composable
private fun DayDischargedField(
    date: ObservableField<String>,
    onDayDischargedClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PrimaryTextField(
        value = date.value.ifEmpty {
            // Same empty-string rule as the admitted date. The value is set only through
            // onDayDischargedClicked.
            ComposeStrings.get(StringRes.display_not_applicable)
        },
        label = ComposeStrings.get(StringRes.forms_me_labor_discharge_date_prompt),
        modifier = modifier,
        fillMaxWidth = true,
        trailingIcon = dropdownTrailingIcon(false, onDayDischargedClicked),
        readOnly = true,
        onClick = onDayDischargedClicked,
    )
}

/**
 * Each menu writes its chosen Int straight into its field, and the labels are the bare numbers.
 * For example, picking 2 and 30 stores hours = 2 and minutes = 30, shown as "2" and "30".
 */
@Composable
private fun DurationFields(
    hours: ObservableField<Int>,
    minutes: ObservableField<Int>,
    modifier: Modifier = Modifier,
) {
    // 0..72 inclusive gives 73 hour choices. The minute list 0..59 gives 60.
    val hourItems = remember {
        (0..72).toList().map { DropdownItem(label = "$it", value = it) }
    }

    val minuteItems = remember {
        (0..59).toList().map { DropdownItem(label = "$it", value = it) }
    }

    // The heading uses the shared modifier for the large top gap. The Row below uses only a small
    // top gap so the two menus sit close under the heading.
    Column {
        Text(
            text = BrandedText.transform(ComposeStrings.get(StringRes.fm_labor_duration)),
            modifier = modifier,
            color = ThemeColors.textColor,
            fontWeight = FontWeight.Bold,
        )

        // spacedBy together with weight(1f) on both menus splits the row width evenly, with a
        // small gap between them.
        Row(
            modifier = Modifier
                .padding(
                    start = ThemeDimens.spacingDefault,
                    top = ThemeDimens.spacingSmall,
                    end = ThemeDimens.spacingDefault,
                ),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.spacingSmall),
        ) {
            // No list lookup happens here, so any value other than -1 is shown as its number, even
            // one outside 0..72, and nothing throws.
            DropdownMenu(
                items = hourItems,
                selected = if (hours.value == -1) ComposeStrings.get(StringRes.display_not_applicable) else "${hours.value}",
                label = ComposeStrings.get(StringRes.text_hours).toSentenceCase(),
                modifier = Modifier.weight(1f),
                onSelected = { hours.value = it }
            )

            DropdownMenu(
                items = minuteItems,
                selected = if (minutes.value == -1) ComposeStrings.get(StringRes.display_not_applicable) else "${minutes.value}",
                label = ComposeStrings.get(StringRes.text_min).toSentenceCase(),
                modifier = Modifier.weight(1f),
                onSelected = { minutes.value = it }
            )
        }
    }
}

/**
 * A three-state field. True and false each map to one menu item, and null is shown as
 * not-applicable.
 */
@Composable
private fun EpiduralField(
    epidural: ObservableField<Boolean?>,
    modifier: Modifier = Modifier,
) {
    val resources = LocalContext.current.resources
    val epiduralItems = remember {
        // Yes maps to true and No to false. Null shows not-applicable, and no item can set the
        // value back to null.
        buildList {
            add(DropdownItem(label = resources.getString(StringRes.display_yes), value = true))
            add(DropdownItem(label = resources.getString(StringRes.text_no), value = false))
        }
    }

    DropdownMenu(
        items = epiduralItems,
        selected = ComposeStrings.get(
            when (epidural.value) {
                true -> StringRes.display_yes
                false -> StringRes.text_no
                null -> StringRes.display_not_applicable
            }
        ),
        label = ComposeStrings.get(StringRes.fm_labor_epidural_prompt),
        modifier = modifier,
        fillMaxWidth = true,
        onSelected = { epidural.value = it },
    )
}

/**
 * Builds one item per whole number in the remembered range. For example, a range of 2..4 gives
 * three items with values 2, 3 and 4, each labeled with the kg or lb string for that number. A
 * pick stores the bare number in weight.value.
 */
@Composable
private fun WeightField(
    weight: ObservableField<Int>,
    isMetric: Boolean,
    modifier: Modifier = Modifier,
) {
    val resources = LocalContext.current.resources
    // The adult picker bounds supply the weight range in both unit systems.
    val weightPickerMode = remember { WeightPickerMode.ADULT }
    // start, end and weightItems are remembered without keys. A change to isMetric while this
    // field stays composed keeps the old range and unit labels.
    val start = remember {
        if (isMetric) weightPickerMode.startIntegerMetric
        else weightPickerMode.startIntegerImperial
    }
    val end = remember {
        if (isMetric) weightPickerMode.endIntegerMetric
        else weightPickerMode.endIntegerImperial
    }
    // One item per whole number from start to end inclusive. Each label is the kg or lb unit
    // string formatted with that number, and each value is the bare number.
    val weightItems = remember {
        (start..end).map {
            DropdownItem(
                label = resources.getString(
                    if (isMetric) StringRes.selection_unit_metric_kg
                    else StringRes.selection_unit_standard_lb,
                    it
                ),
                value = it
            )
        }
    }

    DropdownMenu(
        items = weightItems,
        selected = if (weight.value == -1) {
            ComposeStrings.get(StringRes.display_not_applicable)
        } else {
            // Precondition: weight.value is either -1 (unset) or an integer from start to end
            // inclusive. Any other value makes first() throw.
            weightItems.first { it.value == weight.value }.label
        },
        label = ComposeStrings.get(StringRes.fm_labor_baby_weight_at_birth_prompt),
        modifier = modifier,
        fillMaxWidth = true,
        onSelected = { weight.value = it },
    )
}

/**
 * A free-text field with a minimum height of 112.dp. Each edit is written back into
 * birthStory.value. The sentence capitalization is only a keyboard hint and does not change the
 * stored text.
 */
@Composable
private fun BirthStoryField(
    birthStory: ObservableField<String>,
    modifier: Modifier = Modifier,
) {
    PrimaryTextField(
        value = birthStory.value,
        label = ComposeStrings.get(StringRes.fm_labor_description_prompt),
        modifier = modifier,
        fillMaxWidth = true,
        placeholder = ComposeStrings.get(StringRes.fm_labor_description_placeholder),
        minHeight = 112.dp,
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
        onValueChange = {
            birthStory.value = it
        },
    )
}

/**
 * Holds no model state. A tap only calls onComplicationsClicked.
 */
@Composable
private fun ComplicationsButton(
    onComplicationsClicked: () -> Unit,
) {
    // The context is captured here so the semantics block below can build the formatted
    // accessibility description.
    val context = LocalContext.current
    
    Column {
        // The large top padding on this divider separates the entry from the birth story field
        // above it.
        Divider(
            modifier = Modifier
                .padding(top = ThemeDimens.spacingLarge)
                .fillMaxWidth(),
            color = ThemeColors.dividerColor,
        )

        // The text is computed once so the visible text and the spoken description stay the same.
        val complicationsText =
            BrandedText.transform(ComposeStrings.get(StringRes.fm_labor_related_conditions_title))

        // clickable comes before padding in the modifier chain, so the touch area includes the
        // padding around the text.
        Text(
            text = complicationsText,
            color = ThemeColors.textColor,
            modifier = Modifier
                .clickable(onClick = onComplicationsClicked)
                .fillMaxWidth()
                .padding(ThemeDimens.spacingDefault)
                .semantics {
                    // Marks the text as a button for accessibility services. The description is
                    // built by filling the "description" key of the
                    // accessibility_button_description template with complicationsText.
                    role = Role.Button
                    contentDescription =
                        ResourceFormatter.from(
                            context, StringRes.accessibility_button_description
                        ).put(
                            "description",
                            complicationsText
                        ).format().toString()
                }
        )

        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.dividerColor,
        )
    }
}
