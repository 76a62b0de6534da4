/*
 * Outcome of a log-in attempt, combining error flags, an email-verification requirement and
 * optional data for a new user.
 */
package com.dordevan.welcome.repository

import app.onboarding.form.NewUserData

data class LogInResult(
    val emailPasswordError: String? = null,
    val securityError: Boolean = false,
    val genericError: Boolean = false,
    val emailVerificationRequired: Boolean = false,
    val newUserData: NewUserData? = null,
) {
    /**
     * A verification requirement or newUserData alone does not count as an error.
     */
    val hasError: Boolean
        get() = emailPasswordError != null || securityError || genericError
}
