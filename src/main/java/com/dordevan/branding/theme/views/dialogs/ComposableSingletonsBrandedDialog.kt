package com.dordevan.branding.theme.views.dialogs

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import resources.BrandingDrawables
import resources.DialogResources

/**
 * Dialog image with its content description, kept as a single shared lambda instance.
 */
val brandedDialogContent: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = BrandingDrawables.dialogImage),
        contentDescription = stringResource(id = DialogResources.dialogImageDescription)
    )
}
