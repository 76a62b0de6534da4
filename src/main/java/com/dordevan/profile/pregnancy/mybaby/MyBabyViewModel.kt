/*
 * Loads baby count, nickname and sex from AppPreferences into a BabyProfileModel, answers key
 * lookups from it and writes the values back in onSaved. The init block calls loadModel before
 * showModel because model is lateinit, and any read before assignment throws. Only the nickname's
 * predicate decides whether saving is allowed.
 */
package com.dordevan.profile.pregnancy.mybaby

import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import text.stripApostrophes

class MyBabyViewModel(
    repository: ProfileRepository,
    private val config: AppPreferences
) : SettingsInputViewModel(repository) {

    init {
        loadModel()
        showModel()
    }

    override lateinit var model: BabyProfileModel

    override fun valueFor(key: String, value: Any?): Any? {
        // Keys match the ones given to the model's items
        return when (key.toIntOrNull()) {
            90 -> model.babiesCount.keyValue.value
            89 -> model.sex.keyValue.value
            88 -> model.nickname.keyValue.stripApostrophes()
            else -> super.valueFor(key, value)
        }
    }

    override fun onSaved() {
        with(config) {
            setBabiesCount(model.babiesCount.keyValue.value)
            // Apostrophes are stripped here as in valueFor, so the stored nickname matches the one
            // returned for key "88".
            babyNickname = model.nickname.keyValue.stripApostrophes()
            setBabyGender(model.sex.keyValue.value)
        }
    }

    override fun canSave(): Boolean {
        model.nickname.updateExpanded()
        return model.nickname.matches()
    }

    fun loadModel() {
        val waveCount = config.babiesCount
        val nickname = config.babyNickname
        val sex = config.babyGender
        model = BabyProfileModel(waveCount, nickname, sex)
        model.wrappers = listOf(model.babiesCount, model.nickname, model.sex)
    }
}
