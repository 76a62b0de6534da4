/*
 * Renders the last-name registration input as a single-line outlined text field bound to the
 * wrapper's value.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appresources.ResourceIds
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.britezo.ovia.viewmodel.ViewItem

@Composable
fun LastNameScreen(
    wrapper: ViewItem<Any?>,
    onValueChange: (String) -> Unit
) {
    // keyValue must be a non-null String or the cast throws; the field holds no text of its own,
    // so edits show only after the caller updates the wrapper.
    OutlinedPrimaryTextField(
        value = wrapper.keyValue as String,
        label = stringResource(ResourceIds.lastNameLabel),
        onValueChange = onValueChange,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dp18, vertical = ThemeDimens.dp9),
        placeholder = stringResource(ResourceIds.lastNamePlaceholder),
        singleLine = true,
        maxLength = 60
    )
}
