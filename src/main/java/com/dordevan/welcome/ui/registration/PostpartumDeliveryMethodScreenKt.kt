/*
 * Renders the required delivery-method question as a column of radio-style boxes, one for each
 * DeliveryType constant after the first. It holds no selection of its own: it reads
 * wrapper.keyValue to decide which box is checked and forwards taps through onSelected. The caller
 * must store the choice for the check to move.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RegistrationRadioButtonBox
import com.dordevan.branding.theme.views.TaggedValue
import com.dordevan.branding.theme.views.inputLabel
import com.dordevan.welcome.viewmodel.CheckableField
import com.britezo.ovia.data.model.enums.DeliveryType
import appresources.ResourceIds

@Composable
internal fun PostpartumDeliveryMethodScreen(
    wrapper: CheckableField,
    onSelected: (DeliveryType?) -> Unit,
) {
    // The first delivery type is not offered as an option.
    val deliveryMethodList = remember {
        // remember builds the list once and keeps it across recompositions. If the enum had a
        // single constant, the list would be empty and no boxes would render.
        DeliveryType.entries.drop(1).map { TaggedValue(it, it.stringResId) }
    }
    Column(
        Modifier
            .padding(horizontal = ThemeDimens.dp18)
    ) {
        inputLabel(
            stringResource(ResourceIds.deliveryMethodTitle),
            Modifier.padding(vertical = ThemeDimens.dp12),
            isRequired = true
        )
        deliveryMethodList.forEach {
            // Option values are enum constants, so a null or unmatched keyValue leaves
            // every box unchecked.
            val selected = it.value == wrapper.keyValue
            RegistrationRadioButtonBox(
                it.position,
                selected,
                { onSelected(it.value as DeliveryType) },
                Modifier.padding(bottom = ThemeDimens.dp14),
                it.code
            )
        }
    }
}
