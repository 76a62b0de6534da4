package enrollment

import com.dordevan.wallet.R

/**
 * The three consents of the wallet form; each must be given.
 */
class ValidationState {
    val ppTou = FieldState(false, R.string.wallet_error_consents) { it }

    val shareData = FieldState(false, R.string.wallet_error_consents) { it }

    val eligibility = FieldState(false, R.string.wallet_error_consents) { it }

    val fields: List<FieldState<Boolean>> get() = listOf(ppTou, shareData, eligibility)

    val hasError: Boolean get() = fields.any { it.hasError }
}
