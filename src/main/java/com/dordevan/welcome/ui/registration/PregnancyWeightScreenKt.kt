/*
 * Shows the current-weight step as a title, a WeightPicker and a pregnancy-weight hint. The
 * picker's value is read from wrapper.keyValue on each recomposition, and every change goes
 * straight to onValueChanged. The shown weight therefore only moves once the caller stores the new
 * value in the wrapper.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.branding.theme.views.inputLabel
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.view.compose.pickers.WeightPicker
import com.britezo.ovia.viewmodel.ViewItem
import app.resources.StringRes2
import androidx.compose.ui.res.stringResource

@Composable
internal fun PregnancyWeightScreen(
    wrapper: ViewItem<Any?>,
    onValueChanged: (Float) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title Label
        val labelModifier = Modifier.padding(top = ThemeDimens.dp12)
        inputLabel(stringResource(StringRes2.current_weight), labelModifier, true)

        // Weight Picker
        val context = LocalContext.current
        // The default units are looked up from the context on every recomposition rather than
        // remembered.
        val units = Units.getDefaultUnits(context)
        val pickerModifier = Modifier.padding(top = ThemeDimens.dp6, bottom = ThemeDimens.dp14)
        // keyValue must hold a Number, so an Int 60 becomes 60.0f. A null or a non-number throws
        // at the cast.
        WeightPicker(
            value = (wrapper.keyValue as Number).toFloat(),
            units = units,
            onValueChanged = onValueChanged,
            modifier = pickerModifier,
        )

        // Info Box
        infoBox(stringResource(StringRes2.weight_during_pregnancy_hint))
    }
}
