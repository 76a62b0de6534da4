package com.dordevan.wallet

import enrollment.FormState

/**
 * What the enrollment screen shows: the form, or the partner web app at a single-sign-on URL.
 */
sealed class WalletNavigation {
    data class FormScreen(val form: FormState) : WalletNavigation()

    data class Sso(val url: String) : WalletNavigation()
}
