/*
 * Renders a single-line first-name text field that shows wrapper.keyValue and hands each edit
 * straight to onValueChange, so the caller owns the text and must update keyValue for the field to
 * change.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import appresources.ResourceIds
import com.dordevan.branding.theme.dp18
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.britezo.ovia.viewmodel.ViewItem
import androidx.compose.ui.res.stringResource

@Composable
internal fun FirstNameScreen(
    wrapper: ViewItem<Any?>,
    onValueChange: (String) -> Unit
) {
    // The keyValue cast throws if the value is null or not a String.
    OutlinedPrimaryTextField(
        value = wrapper.keyValue as String,
        placeholder = stringResource(ResourceIds.firstName),
        onValueChange = onValueChange,
        label = stringResource(ResourceIds.firstNameHint),
        modifier = Modifier.padding(horizontal = dp18, vertical = dp9),
        singleLine = true,
        maxLength = 35,
    )
}
