/*
 * Loads personal info from AppPreferences into a PersonalInfoUiModel, checks edits and writes them
 * back. initModel builds the model and its wrapper list, and both the init block and reload run it
 * before showModel. In the base class's save hooks, canSave gathers the flagged fields, onSaved
 * copies field values into config with apostrophes stripped and the date reformatted, and
 * notifySaved starts the ad-info load and posts the result. valueFor rewrites values for keys 69,
 * 70 and 38 and hands every other key to the base class.
 */
package com.dordevan.profile.personalinfo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.dordevan.profile.AdInfoLoader
import com.dordevan.profile.remote.ProfileRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.fragment.settings.settingsinput.DataSaved
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.viewmodel.UiState
import text.reformatDate
import text.stripApostrophes
import java.time.format.DateTimeFormatter

class PersonalInfoViewModel(
    repository: ProfileRepository,
    private val config: AppPreferences,
    private val adInfoLoader: AdInfoLoader
) : SettingsInputViewModel(repository) {

    override lateinit var model: PersonalInfoUiModel

    var items: List<Any?> by mutableStateOf(emptyList())

    fun initModel() {
        // A missing birth date becomes an empty string through orEmpty, so the field never starts
        // as null.
        val birthDate = config.userBirthDate
            ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            .orEmpty()
        val firstName = config.userFirstName
        val lastName = config.userLastName
        val email = config.userEmail
        val country = config.getUserCountryCode()
        val zip = config.getZipCode()
        model = PersonalInfoUiModel(
            firstName,
            lastName,
            email,
            birthDate,
            country,
            zip
        )
        // The wrapper order here is the order canSave walks, so it sets the order of items.
        model.wrappers = listOf(
            model.firstNameField,
            model.lastNameField,
            model.emailField,
            model.birthDateField,
            model.zipCodeField,
        )
        model.isSaving = !config.isEmailVerified
    }

    /**
     * model is lateinit, so initModel must run before showModel or any other read, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    init {
        initModel()
        showModel()
    }

    /**
     * Builds a new model and new ViewItems from config, so any edits that were not saved are
     * dropped.
     */
    fun reload() {
        initModel()
        showModel()
    }

    override fun onSaved() {
        config.userFirstName = model.firstNameField.keyValue.stripApostrophes()
        config.userLastName = model.lastNameField.keyValue.stripApostrophes()
        config.userEmail = model.emailField.keyValue
        config.setUserBirthDate(
            model.birthDateField.keyValue.reformatDate("MM/dd/yyyy",
                "yyyy-MM-dd")
        )
        config.setZipCode(model.zipCodeField.keyValue)

        // The email was changed, so its verification status is updated
        if (model.emailField.key != model.emailField.keyValue) {
            config.emailVerificationStatus = 2
        }
    }

    override fun notifySaved(isSuccess: Boolean) {
        // Read before the ad-info load starts. With a success and no verified email,
        // EmailUpdatedEvent is posted; otherwise DataSaved carries the success flag.
        val wasVerified = config.isEmailVerified
        if (isSuccess) {
            val infoLoader = adInfoLoader
            viewModelScope.safeLaunch { infoLoader.loadAdInfo() }
        }
        mutableState.value = UiState.Success(
            if (isSuccess && !wasVerified) EmailUpdatedEvent.INSTANCE else DataSaved(model, isSuccess)
        )
    }

    override fun canSave(): Boolean {
        val model = this.model
        val wrappers = model.wrappers
        // isExpanded is refreshed on every wrapper before it is read, so the result reflects the
        // current input.
        wrappers.forEach { it.updateExpanded() }
        model.isValid = wrappers.any { it.isExpanded }
        if (model.isValid) {
            items = model.wrappers
                .filter { it.isExpanded }
                .map { it.positionValue }
        }
        // Returns true only when no wrapper is expanded; otherwise items holds the positionValue
        // of each expanded field, in wrapper order.
        return !model.isValid
    }

    override fun valueFor(key: String, value: Any?): Any? {
        // A key that is not a number, such as "abc", becomes 0 and falls through to
        // super.valueFor.
        val intKey = key.toIntOrNull() ?: 0
        // 69 and 70 are the name fields, 38 is the date of birth field
        return when (intKey) {
            69,
            70 ->
                (value as String).stripApostrophes()

            38 -> (value as String).reformatDate("MM/dd/yyyy",
                "yyyy-MM-dd")

            else -> super.valueFor(key, value)
        }
    }

}
