/*
 * Renders the due-date-method choice as one radio box per DueDateMethod entry, in declaration
 * order. The box whose value equals the wrapper's keyValue is checked. Tapping a box reports its
 * method through onSelected, and the check mark moves only after the caller updates the wrapper.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import appresources.ResourceIds
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RegistrationRadioButtonBox
import com.dordevan.branding.theme.views.TaggedValue
import com.dordevan.branding.theme.views.inputLabel
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.viewmodel.ViewItem

@Composable
fun PregnancyDueDateMethodScreen(
    wrapper: ViewItem<Any?>,
    onSelected: (DueDateMethod) -> Unit
) {
    // Built once with no remember keys, as the enum entries never change; each value is the method
    // and each position is its string resource id.
    val items = remember {
        DueDateMethod.entries.map { TaggedValue(value = it, position = it.stringResId) }
    }

    Column(
        modifier = Modifier.padding(
            horizontal = ThemeDimens.dp18,
            vertical = 0.dp
        )
    ) {
        inputLabel(
            text = stringResource(ResourceIds.dueDateMethodTitle),
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = ThemeDimens.dp12
            ),
            true
        )

        // Each box's checked state comes from equals against keyValue, and its handler ignores the
        // new flag, so tapping an already checked box reports the same method again.
        items.forEach { item ->
            RegistrationRadioButtonBox(
                label = item.position,
                checked = item.value == wrapper.keyValue,
                onValueChange = { onSelected(item.value as DueDateMethod) },
                modifier = Modifier.padding(bottom = ThemeDimens.dp14),
                description = item.code
            )
        }
    }
}
