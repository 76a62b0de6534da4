/*
 * Shows a required single-choice question built from TrackPeriod values, one radio box per option,
 * and checks the box whose value equals the CheckableField's current value. Selections leave only
 * through onSelected and the screen holds no state of its own, so the caller must update wrapper
 * for the check mark to move.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appresources.ResourceIds
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RegistrationRadioButtonBox
import com.dordevan.branding.theme.views.TaggedValue
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.viewmodel.CheckableField
import com.britezo.ovia.data.model.enums.TrackPeriod

@Composable
internal fun PostpartumPeriodTrackingScreen(
    wrapper: CheckableField,
    onSelected: (TrackPeriod) -> Unit,
) {
    val items = remember {
        // drop(1) skips the first declared enum entry, so that entry is never offered as a choice;
        // remember builds the list once and reuses it across recompositions.
        TrackPeriod.entries
            .drop(1)
            .map {
                TaggedValue(
                    position = if (it == TrackPeriod.I_DONT_HAVE_A_PERIOD_RIGHT_NOW) {
                        ResourceIds.rsSurebabyrsDont_have_a_period_right_now
                    } else {
                        it.stringResId
                    },
                    value = it,
                )
            }
    }
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        inputLabel(
            text = stringResource(ResourceIds.rsSurelogrsWhen_menstrual_resume),
            isRequired = true,
            modifier = Modifier.padding(top = ThemeDimens.dp12),
        )

        Text(
            stringResource(ResourceIds.rsSurelogrsDate_structure),
            modifier = Modifier.padding(
                top = ThemeDimens.dp6,
                bottom = ThemeDimens.dp12
            ),
            style = BrandedTheme.typography.subhead
        )

        items.forEach {
            RegistrationRadioButtonBox(
                label = it.position,
                checked = it.value == wrapper.value,
                onValueChange = { onSelected(it.value as TrackPeriod) },
                modifier = Modifier.padding(bottom = ThemeDimens.dp14),
                description = it.code,
            )
        }
    }
}
