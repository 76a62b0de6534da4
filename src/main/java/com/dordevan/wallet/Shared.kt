/*
 * Renders a generic wallet error as a branded AlertDialog, with fixed heading and message strings
 * and two actions supplied by the caller.
 */
package com.dordevan.wallet

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.views.AlertDialog
import java.util.Locale

/**
 * Both button labels are uppercased with the device's default locale on each composition, so their
 * casing follows that locale's rules rather than a fixed one.
 */
@Composable
fun GenericWalletError(onContactSupportClick: () -> Unit, onDismiss: () -> Unit) {
        // Callers control visibility by composing this or not.
        // Outside taps are ignored; onDismissRequest shares the deny callback.
        AlertDialog(

            heading = stringResource(R.string.wallet_default_title),
            title = stringResource(R.string.wallet_default_description),
            confirmText = stringResource(R.string.wallet_default_button_response).uppercase(Locale.getDefault()),
            onConfirm = onContactSupportClick,
            dismissText = stringResource(R.string.wallet_default_dismiss_response).uppercase(Locale.getDefault()),
            onDismiss = onDismiss,
            onDismissRequest = onDismiss,
            dismissOnClickOutside = false
        )
}
