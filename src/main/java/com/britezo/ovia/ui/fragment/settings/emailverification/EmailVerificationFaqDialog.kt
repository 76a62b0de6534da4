/*
 * Shows the email verification help dialog: a branded dialog with the help title, the shared FAQ
 * lambda as its body, and dismissal passed on to the caller.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.views.dialogs.BrandedDialog
import androidx.compose.ui.res.stringResource
import resources.StringIds

@Composable
fun ShowHelpDialog(
    onDismiss: () -> Unit = {}
) {
    BrandedDialog(
        stringResource(StringIds.helpDialogTitle),
        content = ComposableSingletons.EmailVerificationFaqDialogKt.labelLambda,
        onDismiss = onDismiss
    )
}
