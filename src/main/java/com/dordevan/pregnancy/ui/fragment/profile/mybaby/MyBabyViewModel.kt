/*
 * Builds a MyBabyModel from ProfileConfig on creation, registers its three inputs and then loads
 * them through the base class. saveInputs writes the edited values back to the config.
 */
package com.dordevan.pregnancy.ui.fragment.profile.mybaby

import appconfig.ProfileConfig
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel

class MyBabyViewModel(repository: OviaRepository, private val config: ProfileConfig) :
    SettingsInputViewModel(repository) {
    override lateinit var model: MyBabyModel

    init {
        // initModel runs first so the lateinit model is assigned before loadInputs.
        initModel()
        loadInputs()
    }

    fun initModel() {
        with(config) {
            model = MyBabyModel(babiesCount, babyNickName, babyGender)
        }
        model.setInputs(
            listOf(
                model.babiesCount,
                model.babyNickname,
                model.babySex
            )
        )
    }

    override fun saveInputs() {
        with(model) {
            // The ComposeFlags value here is a BabiesCount or Gender, and its own value is what
            // the config setters receive.
            config.setBabiesCount(babiesCount.value.value)
            config.babyNickName = babyNickname.value
            config.setBabyGender(babySex.value.value)
        }
    }

    override fun validateInputs(): Boolean {
        return with(model) {
            // validate runs before isValid, so only the nickname check decides whether the inputs
            // pass.
            babyNickname.validate()
            babyNickname.isValid()
        }
    }
}
