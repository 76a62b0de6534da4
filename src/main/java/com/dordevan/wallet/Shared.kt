package com.dordevan.wallet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.views.AlertDialog
import java.util.Locale

@Composable
fun GenericWalletError(onContactSupportClick: () -> Unit, onDismiss: () -> Unit) {
        // showDialog is fixed true, so callers control visibility by composing this or not.
        // Outside taps are ignored; onDismissRequest shares the deny callback.
        AlertDialog(

            showDialog = true,
            titleText = stringResource(R.string.wallet_default_title),
            message = stringResource(R.string.wallet_default_description),
            confirmButtonLabel = stringResource(R.string.wallet_default_button_response).uppercase(Locale.getDefault()),
            confirmButtonCallback = onContactSupportClick,
            denyButtonLabel = stringResource(R.string.wallet_default_dismiss_response).uppercase(Locale.getDefault()),
            denyButtonCallback = onDismiss,
            onDismissRequest = onDismiss,
            dismissOnClickOutside = false
        )
}
