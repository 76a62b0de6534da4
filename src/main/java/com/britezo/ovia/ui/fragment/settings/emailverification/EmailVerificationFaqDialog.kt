package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.compose.runtime.Composable
import com.dordevan.branding.theme.views.dialogs.showContentDialog
import strings.StringResources
import resources.StringIds

@Composable
fun ShowHelpDialog(
    onDismiss: () -> Unit = {}
) {
    // Reuses the single shared FAQ lambda. With the default onDismiss, dismissing the dialog calls
    // nothing back.
    showContentDialog(
        StringResources.getString(StringIds.helpDialogTitle),
        content = ComposableSingletons.EmailVerificationFaqDialogKt.labelLambda,
        onDismiss = onDismiss
    )
}
