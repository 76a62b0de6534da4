/*
 * Edits the partner name and email kept in DeletionConfig. At construction it reads both values
 * into a new MyPartnerUiModel and registers the two fields. validate checks only the email, and
 * save writes both current values back to the config.
 */
package com.britezo.ovia.ui.fragment.profile.mypartner

import userconfig.DeletionConfig
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel

class MyPartnerViewModel(
    repository: OviaRepository,
    private val config: DeletionConfig
) : SettingsInputViewModel(repository) {

    init {
        // The model is assigned here, before onModelCreated runs.
        initModel()
        onModelCreated()
    }

    override lateinit var model: MyPartnerUiModel

    /**
     * Writes whatever the fields hold, without calling validate itself.
     */
    override fun save() {
        config.setUserPartnerName(model.partnerName.value)
        config.setUserPartnerEmail(model.partnerEmail.value)
    }

    override fun validate(): Boolean {
        model.partnerEmail.validate()

        // An empty email or a valid address leaves this false, so validate returns true, while any
        // other email text sets it true and validate returns false.
        model.savingState = model.partnerEmail.hasError()

        return !model.savingState
    }

    fun initModel() {
        val name = config.userPartnerName
        val email = config.userPartnerEmail
        model = MyPartnerUiModel(name, email)
        model.run {
            setFields(listOf(partnerName, partnerEmail))
        }
    }
}
