/*
 * Shows the required OviaPlus question as one radio box per OviaPlusIndication entry, followed by
 * an info box. The screen keeps no selection itself: each box's checked state comes from
 * wrapper.keyValue, and a click only reports that option to onIndicationChanged. The caller must
 * therefore update the wrapper for the selection to move.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RegistrationRadioButtonBox
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.model.OviaPlusIndication
import com.dordevan.welcome.viewmodel.CheckableField
import kotlinx.collections.immutable.toPersistentList
import androidx.compose.ui.res.stringResource
import welcomeres.WelcomeStrings

@Composable
fun OviaPlusScreen(
    wrapper: CheckableField,
    onIndicationChanged: (value: OviaPlusIndication) -> Unit
) {
    // remember with no keys builds the list once per composition, and the entries' declaration
    // order sets the order of the boxes on screen.
    val indications = remember { OviaPlusIndication.entries.toPersistentList() }
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        inputLabel(
            text = stringResource(WelcomeStrings.ovia_plus_label),
            isRequired = true,
            modifier = Modifier.padding(vertical = ThemeDimens.dp12)
        )
        // Selection is an equality check against wrapper.keyValue, so when it holds no indication
        // no box is selected. A click reports the option even if it is already selected.
        indications.forEach { option ->
            RegistrationRadioButtonBox(
                label = option.labelResId,
                checked = wrapper.keyValue == option,
                onValueChange = { onIndicationChanged(option) },
                modifier = Modifier.padding(bottom = ThemeDimens.dp14)
            )
        }
        // The info box sits below the last option and adds no padding beyond the column's
        // horizontal inset.
        infoBox(text = stringResource(WelcomeStrings.ovia_plus_info))
    }
}
