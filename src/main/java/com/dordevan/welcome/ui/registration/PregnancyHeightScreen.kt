/*
 * Shows a required height label above a HeightPicker. The picker's value is the wrapper's keyValue
 * cast to Number and converted to Float, so the caller must seed it with a number. A null or
 * non-numeric value throws on the cast.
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
import com.dordevan.branding.theme.views.inputLabel
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.ui.view.compose.pickers.HeightPicker
import com.britezo.ovia.viewmodel.ViewItem
import commonres.CommonStrings
import androidx.compose.ui.res.stringResource

@Composable
fun PregnancyHeightScreen(
    wrapper: ViewItem<Any?>,
    onValueChanged: (value: Float) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        inputLabel(
            text = stringResource(CommonStrings.pregnancy_height),
            isRequired = true,
            modifier = Modifier.padding(top = ThemeDimens.dp9)
        )
        HeightPicker(
            value = (wrapper.keyValue as Number).toFloat(),
            units = Units.getDefaultUnits(LocalContext.current),
            onValueChanged = onValueChanged,
            modifier = Modifier.padding(top = ThemeDimens.dp6)
        )
    }
}
