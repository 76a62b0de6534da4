package com.dordevan.branding.theme.views.dialogs

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import brandingres.Drawables
import brandingres.Strings

/**
 * Dialog image with its content description, kept as a single shared lambda instance.
 */
val brandedDialogContent: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = Drawables.dialogImage),
        contentDescription = stringResource(id = Strings.dialogImageDescription)
    )
}
