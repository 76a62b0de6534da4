/*
 * Shows the cycle-type step as a titled column of radio boxes, one for each CycleType entry except
 * the first declared one. The option list is built once and pairs each entry with its stringResId.
 * Only REGULAR and IRREGULAR also get an icon. A box is selected when its value equals
 * wrapper.keyValue, and a tap reports that entry through onSelected so the caller can update the
 * wrapper.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import appresources.ResourceIds
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RegistrationRadioButtonBox
import com.dordevan.branding.theme.views.TaggedValue
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.viewmodel.CheckableField
import com.britezo.ovia.data.model.enums.CycleType
import androidx.compose.ui.res.stringResource

@Composable
internal fun PeriodTypeScreen(
    wrapper: CheckableField,
    onSelected: (CycleType) -> Unit,
) {
    val items = remember {
        // drop(1) depends on declaration order: whichever entry is declared first is never
        // offered, so reordering the enum changes the options.
        CycleType.entries.drop(1).map {
            val code = when (it) {
                CycleType.REGULAR -> ResourceIds.regular_icon
                CycleType.IRREGULAR -> ResourceIds.irregular_icon
                else -> null
            }
            TaggedValue(it, it.stringResId, code)
        }
    }

    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val labelModifier = Modifier.padding(vertical = ThemeDimens.dp12)
        inputLabel(stringResource(ResourceIds.period_type_title), labelModifier, true)
        for (item in items) {
            val radioModifier = Modifier.padding(bottom = ThemeDimens.dp14)
            RegistrationRadioButtonBox(
                item.position,
                item.value == wrapper.keyValue,
                { onCycleTypeSelected(onSelected, item) },
                radioModifier,
                item.code,
            )
        }
    }
}

private fun onCycleTypeSelected(
    onSelected: (CycleType) -> Unit,
    item: TaggedValue,
) {
    // The cast holds because every TaggedValue in items was built with a CycleType entry as its
    // value.
    onSelected(item.value as CycleType)
}
