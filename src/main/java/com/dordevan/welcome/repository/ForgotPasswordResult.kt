/*
 * Outcome of a password-reset request, which reports only a generic failure.
 */
package com.dordevan.welcome.repository

data class ForgotPasswordResult(
    val genericError: Boolean = false,
)
