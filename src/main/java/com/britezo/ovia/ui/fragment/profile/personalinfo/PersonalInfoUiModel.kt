/*
 * Holds the editable personal-profile fields as ComposeFlags. Each field gets a starting value,
 * resources and a key, then a validator lambda that the owning view model runs later. Several
 * validators trim the stored value in place before testing it, so validating also normalises the
 * input. The area and postal-code rules read residenceCountry on every run, so they follow
 * whatever country is current. The date and postal validators also write a formatted form back
 * into their field.
 */
package com.britezo.ovia.ui.fragment.profile.personalinfo

import validation.DateOfBirthValidator
import validation.EmailValidator
import app.validation.PostalCodeValidator
import resources.Strings
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.branding.theme.views.CountryOptions
import com.britezo.ovia.domain.extensions.isValidName
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ComposeFlags

/**
 * Constructor parameters are only starting values; each is copied into the field of the same name,
 * except countryOfResidence, which feeds residenceCountry.
 */
internal class PersonalInfoUiModel(
    firstName: String,
    lastName: String,
    email: String,
    dateOfBirth: String,
    countryOfResidence: String,
    areaOfResidence: String,
    postalCode: String,
) : SettingsInputModel() {

    val firstName: ComposeFlags<String> = ComposeFlags(
        value = firstName,
        labelStringRes = Strings.firstNameLabel,
        errorStringRes = Strings.firstNameError,
        key = 69,
    ).apply {
        setValidator {
            value = value.trim()
            isValidName(value)
        }
    }
    val lastName: ComposeFlags<String> = ComposeFlags(
        value = lastName,
        key = 70,
    ).apply {
        setValidator {
            value = value.trim()
            // An empty last name passes; any other value must satisfy isValidName.
            value.isEmpty() || isValidName(value)
        }
    }
    val email: ComposeFlags<String> = ComposeFlags(
        value = email,
        labelStringRes = Strings.emailLabel,
        errorStringRes = Strings.emailError,
        key = 47,
    ).apply {
        setValidator {
            value = value.trim()
            EmailValidator().validate(value)
        }
    }
    val dateOfBirth: ComposeFlags<String> = ComposeFlags(
        value = dateOfBirth,
        labelStringRes = Strings.dateOfBirthLabel,
        errorStringRes = Strings.dateOfBirthError,
        key = 38,
    ).apply {
        setValidator {
            val validator = DateOfBirthValidator("")
            val result = validator.validate(value)
            formattedValue = validator.formatted
            result
        }
    }
    val residenceCountry: ComposeFlags<String> = ComposeFlags(
        value = countryOfResidence,
        labelStringRes = Strings.countryOfResidenceLabel,
        errorStringRes = Strings.countryOfResidenceError,
        key = 316,
    ).apply {
        setValidator {
            // Accepts any two-character code, so "US" passes while "" or "USA" fails; the
            // characters themselves are not checked.
            value.length == 2
        }
    }

    /**
     * Assigned by the view model once the country list has loaded; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var countries: CountryOptions
    val areaOfResidence: ComposeFlags<String> = ComposeFlags(
        value = areaOfResidence,
        isOptional = residenceCountry.value != "US",
        labelStringRes = Strings.areaOfResidenceLabel,
        errorStringRes = Strings.areaOfResidenceError,
        key = 317,
    ).apply {
        setValidator {
            // A US residence needs its state. The country is read at each validation, so the rule
            // follows the currently chosen country.
            residenceCountry.value != "US" || value.isNotEmpty()
        }
    }
    val postalCode: ComposeFlags<String> = ComposeFlags(
        value = postalCode,
        labelStringRes = Strings.postalCode,
        errorStringRes = Strings.postalCode,
        key = 50,
    ).apply {
        setValidator {
            value = value.trim()
            // A new validator is built on each run so it uses the country chosen at that moment;
            // isOptional is passed as true for every country.
            val validator = PostalCodeValidator(
                countryCode = residenceCountry.value,
                isOptional = true
            )
            val result = validator.validate(value)
            formattedValue = validator.formatted
            result
        }
    }
    /**
     * Compose state, so screens reading these flags recompose when the view model changes them.
     */
    var hasInvalidFields: Boolean by mutableStateOf(false)
    var showValidation: Boolean by mutableStateOf(false)
}
