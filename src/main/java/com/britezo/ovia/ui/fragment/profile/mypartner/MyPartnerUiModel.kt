/*
 * Holds the form state for the partner screen, built from the stored name and email. Each field
 * gets a length cap, and the email also gets error text and a validator. savingState is Compose
 * state, so UI that reads it recomposes when it changes.
 */
package com.britezo.ovia.ui.fragment.profile.mypartner

import resources.Strings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ComposeFlags
import validation.EmailValidator

class MyPartnerUiModel(
    partnerName: String,
    partnerEmail: String,

    ) : SettingsInputModel() {

    val partnerName = ComposeFlags(partnerName, maxLength = 87)
    val partnerEmail = ComposeFlags(
        partnerEmail,
        errorTextResId = Strings.invalidEmailError,
        maxLength = 41
    ).apply {
        // An empty email is accepted; otherwise it has to be a valid address
        setValidator { value.isEmpty() || EmailValidator().isValid(value) }
    }

    /**
     * Set by the view model's validate, where true means the email failed validation.
     */
    var savingState by mutableStateOf(false)
}
