/*
 * Renders the required goal question of registration as a heading, a subtitle and then one
 * radio-style box per goal option. The screen holds no selection of its own: it reads
 * wrapper.keyValue to decide which box is checked and reports taps through onGoalSelected. The
 * caller must update the field for the checked box to move.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RegistrationRadioButtonBox
import com.dordevan.branding.theme.views.TaggedValue
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.viewmodel.CheckableField
import appresources.ResourceIds

@Composable
internal fun GoalScreen(
    wrapper: CheckableField,
    onGoalSelected: (Any?) -> Unit
) {
    // Only horizontal padding is set here; vertical spacing comes from each child's own padding.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = ThemeDimens.dp18)
    ) {
        inputLabel(
            text = stringResource(ResourceIds.goalTitle),
            modifier = Modifier.padding(top = ThemeDimens.dp12),
            isRequired = true
        )
        Text(
            text = stringResource(ResourceIds.goalSubtitle),
            modifier = Modifier.padding(bottom = ThemeDimens.dp12, top = ThemeDimens.dp6),
            style = BrandedTheme.typography.subhead
        )
        // Options render in list order; a box is checked only when its value equals
        // wrapper.keyValue, so a selection matching no option leaves every box unchecked.
        FertilityGoalOptions.instance.fertilityGoalList.filterIsInstance<TaggedValue>().forEach {
            // Entries that are not TaggedValue are dropped by the filter before this point. Each
            // tap passes the option's raw value to onGoalSelected, not its position or code.
            RegistrationRadioButtonBox(
                it.position,
                it.value == wrapper.keyValue,
                { onGoalSelected(it.value) },
                Modifier.padding(bottom = ThemeDimens.dp14),
                it.code
            )
        }
    }
}
