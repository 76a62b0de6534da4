/*
 * Renders the last-period registration step from one LastPeriodUiModel held in the wrapper: a
 * heading, a multi-date calendar, an unknown checkbox and an info box. Neither control keeps
 * state; each emits an edited copy through onValueChanged, and the screen changes only once the
 * caller stores it back. No model either control emits has the unknown flag set alongside selected
 * dates.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.toPersistentSet
import app.onboarding.form.LastPeriodUiModel
import appresources.ResourceIds
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.MultiSelectionCalendar
import com.dordevan.branding.theme.views.OutlinedPrimaryCheckbox
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.viewmodel.CheckableField

@Composable
fun LastPeriodScreen(
    wrapper: CheckableField,
    onValueChanged: (LastPeriodUiModel?) -> Unit
) {

    // The cast needs keyValue to be a non-null LastPeriodUiModel, otherwise it throws; both
    // callbacks copy from this snapshot, not from any later value.
    val lastPeriodItem = wrapper.keyValue as LastPeriodUiModel
    val selectedDates = lastPeriodItem.selectedDates
    val isUnknownChecked = lastPeriodItem.isUnknownChecked

    Column(
        modifier = Modifier.padding(
            horizontal = ThemeDimens.dp18,
            vertical = 0.dp
        )
    ) {
        inputLabel(
            text = stringResource(ResourceIds.lastPeriodTitle),
            modifier = Modifier.padding(
                top = ThemeDimens.dp12,
                bottom = ThemeDimens.dp9
            ),
            true
        )

        // Example: with unknown checked, picking one date emits the flag false plus that date,
        // while clearing every date with unknown checked leaves the flag true and an empty set.
        MultiSelectionCalendar(
            selectedDates = selectedDates.toPersistentSet(),
            onSelectionChange = { newDates ->
                onValueChanged(
                    lastPeriodItem.copy(
                        // Reset unknown if we just picked a date
                        isUnknownChecked = if (isUnknownChecked && newDates.isNotEmpty()) false else isUnknownChecked,
                        selectedDates = newDates,
                    )
                )
            }
        )

        // Unchecking keeps the current dates, which are already empty after an earlier check.
        OutlinedPrimaryCheckbox(
            label = stringResource(ResourceIds.lastPeriodUnknown),
            checked = isUnknownChecked,
            onValueChange = {
                onValueChanged(
                    lastPeriodItem.copy(
                        isUnknownChecked = it,
                        // Clear dates when user marks date as unknown
                        selectedDates = if (it) emptySet() else selectedDates
                    )
                )
            }
        )

        infoBox(
            text = stringResource(ResourceIds.lastPeriodInfo),
            modifier = Modifier
                .padding(top = ThemeDimens.dp16)
        )
    }
}
