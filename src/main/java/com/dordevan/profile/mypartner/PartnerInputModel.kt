/*
 * Form model for the partner's name and email, seeded from the given strings, with an isSaving
 * flag held in Compose state.
 */
package com.dordevan.profile.mypartner

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem
import com.dordevan.profile.ProfileEditStrings
import app.validation.UrlValidator
import resources.Strings

class PartnerInputModel(
    partnerName: String,
    partnerEmail: String,
) : SettingsInputModel() {

    var isSaving: Boolean by mutableStateOf(false)

    val nameField = ViewItem(
        partnerName,
        extra = 87
    )

    /**
     * The predicate passes the field as the second argument, so isEmailValid reads the field's own
     * keyValue.
     */
    val emailField = ViewItem(
        partnerEmail,
        label = ProfileEditStrings.emailLabel,
        validationError = Strings.invalidEmailError,
        extra = 41
    ).apply { predicate = { isEmailValid(it, this) } }

    companion object {

        /**
         * An empty email passes, which leaves the field optional; for any other value,
         * UrlValidator decides.
         */
        private fun isEmailValid(it: ViewItem<*>, emailField: ViewItem<String>) =
            emailField.keyValue.isEmpty() ||
                    UrlValidator().isValidUrl(emailField.keyValue)
    }
}
