package com.britezo.ovia.ui.activity

/**
 * Dialogs of the forgot-password screen, sent by [ForgotPasswordViewModel] as view events.
 */
sealed interface ForgotPasswordDialog {
    /** The reset mail went out; [value] is the server's message, null for the default text. */
    data class ResetSuccessDialog(val value: String?) : ForgotPasswordDialog
}
