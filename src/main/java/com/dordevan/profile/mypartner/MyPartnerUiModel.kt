/*
 * Holds the editable partner name and email for a settings form, seeding each FormField from the
 * same-named constructor arguments.
 */
package com.dordevan.profile.mypartner

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.FormField
import resources.StringIds
import app.validation.EmailValidator

class MyPartnerUiModel(
    partnerName: String,
    partnerEmail: String
) : SettingsInputModel() {

    var isBusy: Boolean by mutableStateOf(false)

    val partnerName = FormField(
        partnerName,
        key = 87
    )

    val partnerEmail = FormField(
        partnerEmail,
        labelResId = StringIds.emailLabel,
        key = 41
    ).apply {
        // An empty email passes, so the field may be left blank; any other text must pass
        // isValidEmail.
        validator = { value.isEmpty() || EmailValidator("").isValidEmail(value) }
    }
}
