/*
 * Collects a nickname for the baby in a single-line text field capped at 60 characters, with an
 * info box underneath. The field is controlled: it shows wrapper.keyValue and reports each edit
 * through onValueChange, so the text changes only after the caller updates wrapper.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appresources.ResourceIds
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.dordevan.branding.theme.views.infoBox
import com.britezo.ovia.viewmodel.ViewItem

@Composable
internal fun PregnancyBabyNicknameScreen(
    wrapper: ViewItem<Any?>,
    onValueChange: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
    ) {
        OutlinedPrimaryTextField(
            value = wrapper.keyValue as String,
            label = stringResource(ResourceIds.bbSurebabyOn_reg_page_2_baby_name_prompt),
            onValueChange = onValueChange,
            modifier = Modifier.padding(top = ThemeDimens.dp9),
            supportingText = stringResource(ResourceIds.rsSurebabyrsReferring_to_ur_baby),
            singleLine = true,
            maxLength = 60,
        )
        infoBox(
            text = stringResource(ResourceIds.rsSurermRegistration_page_3_add_ur_baby_nn),
        )
    }
}
