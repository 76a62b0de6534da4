package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.annotation.StringRes

/**
 * The dialog the email verification screen shows over its form: the help dialog, or a failure
 * message.
 */
internal sealed interface EmailVerificationDialogs {
    data object Idle : EmailVerificationDialogs

    data class ShowErrorMessage(@StringRes val messageRes: Int) : EmailVerificationDialogs
}
