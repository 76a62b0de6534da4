/*
 * A Compose weight picker splits a Float weight into a whole part and a fractional index, each
 * chosen in its own dropdown built from the mode's item lists. A dropdown change updates one of
 * two remembered ints, and a LaunchedEffect keyed on both recombines them into a Float for
 * onValueChanged. A value of -1 means unset: both indices start at -1, nothing is reported, and
 * dismissing either menu seeds the mode's defaults.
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
import resources.StringRes
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.OutlinedPrimaryDropdownMenu
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.model.enums.units.Units
import kotlin.math.roundToInt

@Composable
fun WeightPicker(
    value: Float,
    units: Units,
    onValueChanged: (Float) -> Unit,
    modifier: Modifier = Modifier,
    mode: WeightPickerMode = WeightPickerMode.ADULT,
) {
    val resources = LocalResources.current
    // The item lists are built only on first composition, so later changes to units or mode do not
    // rebuild them.
    val values = remember { mode.getDropdownItems(units, resources, true) }
    val integerItems = remember { values.integerItems }
    val fractionalItems = remember { values.fractionalItems }
    // Seeded from value only once; a value of -1 truncates to -1, the unset index.
    var integerSelected by remember { mutableIntStateOf(value.toInt()) }
    var fractionalSelected by remember { mutableIntStateOf(value.toFractionalIndex(units, mode)) }

    LaunchedEffect(integerSelected, fractionalSelected) {
        // Nothing is reported until both parts hold real selections.
        if (integerSelected == -1 || fractionalSelected == -1) return@LaunchedEffect
        val divisor = when (mode) {
            WeightPickerMode.ADULT -> 10f
            else -> if (units.isMetric) 1000f else 16f
        }
        // For example, adult 70 and 3 give 70 + 3/10 = 70.3, and non-adult imperial 7 and 8 give 7
        // + 8/16 = 7.5.
        onValueChanged(integerSelected + fractionalSelected / divisor)
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp9)
    ) {
        // A selection with no matching item, such as -1, shows the unselected label.
        val integerLabel = integerItems.find { it.value == integerSelected }?.name
            ?: stringResource(StringRes.unselectedLabel)
        OutlinedPrimaryDropdownMenu(
            items = integerItems,
            value = integerLabel,
            label = null,
            onItemChanged = { integerSelected = it.toInt() },
            modifier = Modifier.weight(1f),
            supportingText = stringResource(StringRes.dropdownPlaceholder),
            onDismiss = {
                // Seed the default weight when no value has been entered yet
                if (value == -1f) {
                    integerSelected = mode.getDefaultInteger(units)
                    fractionalSelected = mode.getDefaultFractional()
                }
            }
        )
        val fractionalLabel = fractionalItems.find { it.value == fractionalSelected }?.name
            ?: stringResource(StringRes.unselectedLabel)
        OutlinedPrimaryDropdownMenu(
            items = fractionalItems,
            value = fractionalLabel,
            label = null,
            onItemChanged = { fractionalSelected = it.toInt() },
            modifier = Modifier.weight(1f),
            supportingText = stringResource(StringRes.dropdownPlaceholder),
            onDismiss = {
                if (value == -1f) {
                    integerSelected = mode.getDefaultInteger(units)
                    fractionalSelected = mode.getDefaultFractional()
                }
            }
        )
    }
}

/**
 * Maps a weight's fractional part to an item index with the same divisor as the effect, for
 * example adult 70.3 gives 0.3 × 10 = 3 and non-adult metric 3.25 gives 250.
 */
private fun Float.toFractionalIndex(units: Units, mode: WeightPickerMode): Int {
    if (this == -1f) return -1
    val fractional = this % 1
    val divisor = when (mode) {
        WeightPickerMode.ADULT -> 10f
        else -> if (units.isMetric) 1000f else 16f
    }
    // Rounding absorbs float error, so a remainder such as 0.2999 still yields 3.
    return fractional.times(divisor).roundToInt()
}
