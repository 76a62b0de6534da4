/*
 * Builds a PersonalInfoUiModel from the values stored in DeletionConfig and loads the country list
 * into it asynchronously. It then validates the fields, maps the result to a profile view state
 * and writes accepted values back to the config. populateFields replaces the model on every call,
 * so init and reload both rebuild it before fetching countries, because the fetch assigns into the
 * model's lateinit countries. Date of birth is shown as MM/dd/yyyy and goes to storage as
 * yyyy-MM-dd.
 */
package com.britezo.ovia.ui.fragment.profile.personalinfo

import preferences.DeletionConfig
import utils.convertDate
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.dordevan.branding.theme.views.CountryOptions
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.settings.privacy.PrivacyRules
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputErrorType
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import com.britezo.ovia.viewmodel.DialogViewState
import com.britezo.ovia.viewmodel.ProfileViewState
import java.time.format.DateTimeFormatter

internal class PersonalInfoViewModel(
    repository: OviaRepository,
    private val restService: OviaRestService,
    private val config: DeletionConfig
) : SettingsInputViewModel(repository) {

    override lateinit var model: PersonalInfoUiModel

    /**
     * Filled by validateFields with the keys of the fields that failed, and emptied when none
     * fail.
     */
    var countryList by mutableStateOf(emptyList<Int?>())

    init {
        populateFields()
        fetchListOfCountries()
    }

    override fun populateFields() {
        // A missing date of birth becomes an empty string rather than null.
        val date = config.getDateOfBirth()?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) ?: ""
        model = PersonalInfoUiModel(
            config.getUserFirstName(),
            config.getUserLastName(),
            config.getUserEmail(),
            date,
            config.getCountryOfResidenceCode(),
            config.getAreaOfResidence(),
            config.getZipCode()
        )
        // Validation and error keys both work over this list, so a field left out of it is never
        // validated.
        model.fields = with(model) {
            listOf(
                firstName,
                lastName,
                email,
                dateOfBirth,
                residenceCountry,
                areaOfResidence,
                postalCode
            )
        }
        model.showValidation = config.shouldValidateProfile()
    }

    private fun fetchListOfCountries() {
        viewModelScope.launch {
            restService.getListOfCountries().also {
                // The pair's first and second parts become the two CountryOptions arguments,
                // assigned to whichever model is current when the request returns.
                model.countries = CountryOptions(it.first, it.second)
            }
            refresh()
        }
    }

    fun setLoading(isLoading: Boolean) {
        dialogState.value = DialogViewState.DialogShowing(PersonalInfoDialog.Loading(isLoading))
    }

    fun reload() {
        populateFields()
        fetchListOfCountries()
    }

    override fun updateSubmitState(isValid: Boolean) {
        // Branches are tried in order. Valid input that needs the privacy notice gets
        // PrivacyChangeState even when profile validation is required. Other valid input gets
        // ValidatedState only if shouldValidateProfile is true. Everything else, including all
        // invalid input, gets SettingsInputErrorType.
        val profileViewState = when {
            isValid && (PrivacyRules.shouldShowNotice(
                config.getPrivacyConsent(),
                model.residenceCountry.value,
                model.areaOfResidence.initialValue,
                model.areaOfResidence.value
            )) ->
                ProfileViewState.Loaded(PrivacyChangeState(config.shouldValidateProfile()))

            isValid && config.shouldValidateProfile() ->
                ProfileViewState.Loaded(
                    ValidatedState
                )

            else -> ProfileViewState.Loaded(SettingsInputErrorType(model, isValid))
        }
        profileState.value = profileViewState
    }

    override fun convertValue(key: String, value: Any): Any? {
        // "38" is the date of birth field key
        return if (key == "38") {
            (value as String).convertDate("MM/dd/yyyy", "yyyy-MM-dd")
        } else {
            super.convertValue(key, value)
        }
    }

    override fun saveChanges() {
        with(config) {
            setUserFirstName(model.firstName.value)
            setUserLastName(model.lastName.value)
            setUserEmail(model.email.value)
            setDateOfBirth(
                model.dateOfBirth.value.convertDate("MM/dd/yyyy", "yyyy-MM-dd")
            )
            setCountryOfResidenceCode(model.residenceCountry.value)
            setAreaOfResidence(model.areaOfResidence.value)
            setZipCode(model.postalCode.value)
            // The email-changed flag is only ever set to true here, and only when the saved email
            // differs from the one loaded into the model.
            if (model.email.initialValue != model.email.value) {
                setEmailChanged(true)
            }
        }
    }

    override fun validateFields(): Boolean {
        with(model) {
            // Every field is validated before errors are counted, so each one trims, formats and
            // updates its error state even after an earlier field has failed.
            fields.forEach { field -> field.validate() }
            hasInvalidFields = fields.any { field -> field.isError }
            if (hasInvalidFields) {
                // For example, if email and postalCode fail, this becomes [47, 50], their keys in
                // fields order.
                countryList = fields.filter { field -> field.isError }.map { error -> error.key }
            } else {
                countryList = emptyList()
            }
            return !hasInvalidFields
        }
    }
}
