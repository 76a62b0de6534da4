/*
 * Outcome of a sign-up attempt, which assumes email verification is required unless told
 * otherwise.
 */
package com.dordevan.welcome.repository

import text.isNotNullOrEmpty

data class SignUpResult(
    val emailPasswordError: String? = null,
    val genericError: Boolean = false,
    val emailVerificationRequired: Boolean = true,
    val isUserAlreadyEnterprise: Boolean = false,
) {
    /**
     * The email/password message is tested with isNotNullOrEmpty here, while LogInResult counts
     * any non-null message.
     */
    val hasError: Boolean
        get() = emailPasswordError.isNotNullOrEmpty() || genericError
}
