package com.dordevan.wallet

/**
 * What the wallet verification screen shows next: the email check, the identity check (with the
 * sponsor's email or without one), the enrollment for a source, or nothing (the screen closes).
 */
sealed class WalletVerificationContent {
    data class EmailVerificationContent(val email: String) : WalletVerificationContent()

    data class IdentityVerificationContent(val email: String) : WalletVerificationContent()

    data object IdentityVerificationNoEmailContent : WalletVerificationContent()

    data class EnrollmentContent(val source: String) : WalletVerificationContent()

    data object CloseContent : WalletVerificationContent()
}
