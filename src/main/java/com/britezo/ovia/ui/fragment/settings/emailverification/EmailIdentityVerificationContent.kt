package com.britezo.ovia.ui.fragment.settings.emailverification

/**
 * What the identity verification screen shows under its form: the form alone, or the finished
 * verification that closes the screen.
 */
sealed interface EmailIdentityVerificationContent {
    data object Default : EmailIdentityVerificationContent

    data object Completed : EmailIdentityVerificationContent
}

/**
 * The dialog over the identity verification form: an error with its message and whether help is
 * offered, or the help dialog.
 */
sealed interface EmailIdentityVerificationDialogs {
    data class Shown(val title: Int, val hasHelpshift: Boolean) : EmailIdentityVerificationDialogs

    data object DismissibleDialog : EmailIdentityVerificationDialogs
}

/**
 * A code check's outcome: all defaults mean success; a rate-limited check also failed.
 */
data class VerificationResult(
    val rateLimited: Boolean = false,
    val failed: Boolean = rateLimited,
)
