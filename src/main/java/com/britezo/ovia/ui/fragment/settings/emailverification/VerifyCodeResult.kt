/*
 * The outcome of a code check: no flag set means success, and either flag means failure.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

data class VerifyCodeResult(
    val tooManyAttempts: Boolean = false,
    val genericError: Boolean = false,
) {
    val isFailure: Boolean
        get() = tooManyAttempts || genericError
}
