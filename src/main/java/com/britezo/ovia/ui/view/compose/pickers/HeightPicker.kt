/*
 * Shows a height as two dropdowns, one for the whole part and one for the fractional part, and
 * reports the combined height through onValueChanged. The helper functions below split the
 * incoming value into the two selections once, on first composition, and a LaunchedEffect joins
 * them back whenever either changes. A value of -1f means no height yet: both parts start at -1,
 * nothing is reported, and dismissing a dropdown fills in the mode's defaults.
 */
package com.britezo.ovia.ui.view.compose.pickers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import kotlin.math.roundToInt
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.OutlinedPrimaryDropdownMenu
import com.britezo.ovia.model.enums.HeightPickerMode
import com.britezo.ovia.model.enums.units.Units
import resources.R

@Composable
fun HeightPicker(
    value: Float,
    units: Units,
    onValueChanged: (Float) -> Unit,
    modifier: Modifier = Modifier,
    pickerMode: HeightPickerMode = HeightPickerMode.ADULT
) {
    val resources = LocalResources.current

    // Built once with no remember keys, so later changes to units or pickerMode keep the first
    // lists.
    val dropdownItems = remember {
        pickerMode.getDropdownItems(units, resources, true)
    }
    val integerItems = remember { dropdownItems.integerItems }
    val fractionalItems = remember { dropdownItems.fractionalItems }

    var integerSelected by remember {
        mutableIntStateOf(getIntegerPart(value, units, pickerMode))
    }

    var fractionalSelected by remember {
        mutableIntStateOf(getFractionalPart(value, units, pickerMode))
    }

    // Also runs on first composition, so a preset value is reported back once; nothing is sent
    // until both parts are chosen.
    LaunchedEffect(integerSelected, fractionalSelected) {
        if (integerSelected != -1 && fractionalSelected != -1) {
            // Adult values combine as integer * 100 + fractional (metric) or integer * 12 +
            // fractional, so 1 and 75 give 175, and 5 and 10 give 70.
            val heightValue = if (pickerMode == HeightPickerMode.ADULT) {
                val multiplier = if (units.isMetric) 100 else 12
                integerSelected.toFloat() * multiplier + fractionalSelected.toFloat()
            } else {
                // Child values carry one decimal place: 52 and 3 give 52.3.
                integerSelected.toFloat() + fractionalSelected.toFloat() / 10f
            }
            onValueChanged(heightValue)
        }
    }

    // Preselects the mode's default values when no height has been set yet
    val resetDropdownSelection: () -> Unit = {
        if (value == -1f) {
            // Changing both selections reruns the effect above, which then reports the default
            // height.
            integerSelected = pickerMode.getDefaultInteger(units)
            fractionalSelected = pickerMode.getDefaultFractional(units)
        }
    }

    // Falls back to the no-selection text when the part is -1 or not among the items.
    val integerName = integerItems.firstOrNull { it.value == integerSelected }?.name
        ?: stringResource(R.string.no_selection)
    val fractionalName = fractionalItems.firstOrNull { it.value == fractionalSelected }?.name
        ?: stringResource(R.string.no_selection)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
        verticalAlignment = Alignment.CenterVertically
    ) {
        OutlinedPrimaryDropdownMenu(
            items = integerItems,
            value = integerName,
            label = null,
            onItemChanged = { integerSelected = it.toInt() },
            modifier = Modifier.weight(1f),
            supportingText = stringResource(R.string.dropdown_label),
            onDismiss = resetDropdownSelection
        )

        OutlinedPrimaryDropdownMenu(
            items = fractionalItems,
            value = fractionalName,
            label = null,
            onItemChanged = { fractionalSelected = it.toInt() },
            modifier = Modifier.weight(1f),
            supportingText = stringResource(R.string.dropdown_label),
            onDismiss = resetDropdownSelection
        )
    }
}

private fun getIntegerPart(value: Float, units: Units, pickerMode: HeightPickerMode): Int {
    if (value == -1f) return -1
    
    val modulo = when (pickerMode) {
        HeightPickerMode.CHILD -> 1
        else -> if (units.isMetric) 100 else 12
    }
    
    // Truncates toward zero: 175 metric gives 1, 70 imperial gives 5, and a child value of 52.3
    // gives 52.
    return (value / modulo).toInt()
}

private fun getFractionalPart(value: Float, units: Units, pickerMode: HeightPickerMode): Int {
    if (value == -1f) return -1
    
    val modulo = when (pickerMode) {
        HeightPickerMode.CHILD -> 1
        else -> if (units.isMetric) 100 else 12
    }
    
    // Float remainder: 175 % 100 gives 75, 70 % 12 gives 10.
    var fractional = value % modulo
    if (pickerMode == HeightPickerMode.CHILD) {
        fractional *= 10f
        // Rounding matters here because 52.3 % 1 can come out just under 0.3, so times 10 is just
        // below 3; roundToInt still gives 3.
        return fractional.roundToInt()
    }
    
    // Adult parts truncate, so 175.6 metric gives 75.
    return fractional.toInt()
}
