/*
 * Edits the partner's name and email for a settings screen: the model is filled from AppConfig at
 * construction, and applyChanges writes both values back to it.
 */
package com.dordevan.profile.mypartner

import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppConfig
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel

class MyPartnerViewModel(
    repository: ProfileRepository,
    private val config: AppConfig
) : SettingsInputViewModel(repository) {

    override lateinit var model: MyPartnerModel

    /**
     * loadModel must come first, because model is lateinit and any earlier read throws.
     */
    init {
        loadModel()
        initializeFields()
    }

    fun loadModel() {
        model = MyPartnerModel(
            partnerName = config.getUserPartnerName(),
            partnerEmail = config.getUserPartnerEmail()
        )
        model.setFields(
            listOf(
                model.nameField(),
                model.emailField()
            )
        )
    }

    override fun applyChanges() {
        // Both casts expect String values, and any other type throws ClassCastException.
        config.setUserPartnerName(model.nameField().value as String)
        config.setUserPartnerEmail(
            model.emailField().value as String
        )
    }

    /**
     * Clears the old email error and stores the new validation state before reporting a change
     * only when the model is not empty.
     */
    override fun hasChanges(): Boolean {
        model.emailField().resetError()
        model.setValue(
            model.emailField().validationState()
        )

        return !model.isEmpty()
    }
}
