package com.dordevan.wallet

/**
 * Dialogs of the enrollment screen after a submit.
 */
sealed class WalletDialogs {
    /** The submit failed; [isExistingUser] tells a first enrollment from a later one. */
    data class GeneralError(val isExistingUser: Boolean) : WalletDialogs()

    data object DuplicateEmail : WalletDialogs()

    data object NewUserSuccess : WalletDialogs()

    data object ExistingUserSuccess : WalletDialogs()

    /** No usable single-sign-on URL; [url] is the value that was received. */
    data class SsoRedirect(val url: String?) : WalletDialogs()
}
