/*
 * Edits the partner name and email kept in AppPreferences. It builds a PartnerInputModel from the
 * stored values and writes the field values back after a save.
 */
package com.dordevan.profile.mypartner

import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel

class PartnerSettingsViewModel(
    repository: ProfileRepository,
    private val config: AppPreferences,
) : SettingsInputViewModel(repository) {

    override lateinit var model: PartnerInputModel

    init {
        // initModel must run before anything reads the lateinit model, or Kotlin throws
        // UninitializedPropertyAccessException.
        initModel()
        showModel()
    }

    fun initModel() {
        config.apply {
            model = PartnerInputModel(userPartnerName, userPartnerEmail)
            val formFields = listOf(model.nameField, model.emailField)
            model.wrappers = formFields
        }
    }

    override fun onSaved() {
        config.run {
            userPartnerName = model.nameField.keyValue
            userPartnerEmail = model.emailField.keyValue
        }
    }

    override fun canSave(): Boolean {
        // Refreshes the email field's expanded flag, copies it into isSaving, and allows saving
        // only while that flag is false.
        return model.run {
            emailField.updateExpanded()
            isSaving = emailField.isExpanded
            !isSaving
        }
    }
}
