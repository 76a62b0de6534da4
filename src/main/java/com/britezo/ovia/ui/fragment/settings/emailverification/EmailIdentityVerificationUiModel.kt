package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import resources.R

/**
 * The identity verification form: the email the code goes to, the entered code and the inline
 * error (Compose state, so the form follows them), and what the screen offers around it.
 */
abstract class EmailIdentityVerificationUiModel(
    val email: String,
    private val hasBottomText: Boolean,
) {
    var code by mutableStateOf("")
        private set
    var hasError by mutableStateOf(false)
    var codeSent by mutableStateOf(false)

    /**
     * Set once the code has been accepted.
     */
    var completed = false

    open val onCodeSent: (() -> Unit)? = null
    open val onSendError: (() -> Unit)? = null
    open val onResult: ((Boolean) -> Unit)? = null

    val sendErrorTitle: Int = R.string.email_verification_send_failed
    val verifyErrorTitle: Int = R.string.email_verification_error_too_many_attempts

    /**
     * The email shown is the account's own, already verified one, which the user may change.
     */
    open val isVerified: Boolean = false

    abstract fun title(): Int

    fun updateCode(code: String) {
        this.code = code
    }

    fun errorText(): Int = if (hasError) R.string.email_identity_verification_error else R.string.empty

    /**
     * The help link and the error dialog's help button show with the bottom text (sources 3 and 5).
     */
    fun showHelp(): Boolean = hasBottomText

    /**
     * A new code is offered once one has been sent.
     */
    open fun showResend(): Boolean = codeSent

    open fun customIssueFields(): HashMap<String, Any> = hashMapOf()

    /**
     * Back is swallowed while a code sent on opening has to be entered.
     */
    open fun hasBackHandler(): Boolean = false

    /**
     * The account's stored verification state is cleared when its screen closes with the code
     * accepted.
     */
    open fun isFinishing(): Boolean = false
}

/**
 * The account's own email verification, titled by where it was opened from.
 */
class StaticFormState(
    private val title: Int,
    userEmail: String,
    hasBottomText: Boolean,
    private val resendCodeBeforeEntry: Boolean,
) : EmailIdentityVerificationUiModel(userEmail, hasBottomText) {
    override val isVerified: Boolean = true

    override fun title(): Int = title

    override fun showResend(): Boolean = resendCodeBeforeEntry || codeSent

    override fun hasBackHandler(): Boolean = !resendCodeBeforeEntry

    override fun isFinishing(): Boolean = completed
}

/**
 * The wallet identity verification of a given email, reporting each step through callbacks.
 */
class CallbackFormState(
    email: String,
    hasBottomText: Boolean,
    override val onCodeSent: (() -> Unit)?,
    override val onSendError: (() -> Unit)?,
    override val onResult: ((Boolean) -> Unit)?,
) : EmailIdentityVerificationUiModel(email, hasBottomText) {
    override fun title(): Int = R.string.email_identity_verification_title

    override fun customIssueFields(): HashMap<String, Any> =
        hashMapOf("ovia_wallet_identity_verification_email" to email)
}
