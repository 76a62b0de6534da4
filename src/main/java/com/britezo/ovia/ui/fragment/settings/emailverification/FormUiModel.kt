/*
 * Holds the form's fixed display settings plus three Compose-observable fields, so writes to
 * isSending, showCodeError or code recompose their readers without building a new instance.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.resources.StringRes2

@Stable
internal class FormUiModel(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int = StringRes2.email_verification_code_description,
    val email: String,
    val showResend: Boolean,
    val isCodeEntryEnabled: Boolean = false,
) {

    var isSending by mutableStateOf(false)
    var showCodeError by mutableStateOf(false)
    var code by mutableStateOf("")
}
