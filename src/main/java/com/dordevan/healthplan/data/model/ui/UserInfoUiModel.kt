/*
 * Builds the personal-details form from raw strings, trimming each one and rewriting the birth
 * date as MM/dd/yyyy before wrapping the values in FormFields. Names use the isValidName
 * extension. Date of birth and postal code delegate to validator objects whose error message is
 * copied onto the field, and the enrollment code uses a length and character rule. hasErrors
 * reports whether any field in allFields has an error.
 */
package com.dordevan.healthplan.data.model.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.healthplan.HealthPlanStrings
import com.britezo.ovia.domain.extensions.isValidName
import com.britezo.ovia.viewmodel.FormField
import text.parseDateWithFormatOrNull
import validation.DateOfBirthValidator
import app.validation.PostalCodeValidator
import java.time.format.DateTimeFormatter

class UserInfoUiModel(
    _firstName: String,
    _lastName: String,
    _dateOfBirth: String,
    _postalCode: String,
    _enrollmentCode: String?,
) {
    var validationErrors by mutableStateOf(emptyList<String>())

    val firstName = FormField(
        value = _firstName.trim(),
        errorMessageResId = HealthPlanStrings.firstNameError,
        descriptionResId = HealthPlanStrings.firstNameDescription
    ).apply {
        setValidator {
            value.isValidName()
        }
    }
    val lastName = FormField(
        value = _lastName.trim(),
        errorMessageResId = HealthPlanStrings.lastNameError,
        descriptionResId = HealthPlanStrings.lastNameDescription
    ).apply {
        setValidator {
            value.isValidName()
        }
    }
    /**
     * If parseDateWithFormatOrNull yields null, the field starts as an empty string and the
     * original text is not kept.
     */
    val dateOfBirth = FormField(
        value = _dateOfBirth.trim().parseDateWithFormatOrNull()
            ?.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            ?: "",
        errorMessageResId = HealthPlanStrings.dateOfBirthError,
        descriptionResId = HealthPlanStrings.dateOfBirthDescription
    ).apply {
        setValidator {
            val dbValidator = DateOfBirthValidator("")
            // A fresh validator is built on each run, and its errorMessage is copied after
            // validate, so the field's message matches this run's result. The local named value
            // shadows the outer one, so the input is read through this.value.
            val value = dbValidator.validate(this.value)
            this.setErrorMessage(dbValidator.errorMessage)
            value
        }
    }
    val postalCode = FormField(
        value = _postalCode.trim(),
        errorMessageResId = HealthPlanStrings.postalCodeError,
        descriptionResId = HealthPlanStrings.postalCodeDescription
    ).apply {
        setValidator {
            // Same pattern as dateOfBirth: validate, copy errorMessage onto the field, then return
            // the result.
            val pcValidator = PostalCodeValidator("")
            val value = pcValidator.validate(this.value)
            this.setErrorMessage(pcValidator.errorMessage)
            value
        }
    }
    val enrollmentCode = FormField(
        value = _enrollmentCode?.trim(),
        errorMessageResId = HealthPlanStrings.enrollmentCodeError,
        descriptionResId = HealthPlanStrings.enrollmentCodeDescription
    ).apply {
        setValidator {
            value?.let {
                // Null or empty fails; otherwise up to 30 ASCII letters, digits and hyphens pass,
                // so "AB-12" passes and "AB 12" fails on the space. The Regex is compiled again on
                // every check.
                it.isNotEmpty() && it.length <= 30 && Regex("^[a-zA-Z0-9-]*$").matches(it)
            } ?: false
        }
    }

    fun allFields(): List<FormField<*>> = listOf(
        firstName,
        lastName,
        dateOfBirth,
        postalCode,
        enrollmentCode
    )

    /**
     * any stops at the first field that reports an error.
     */
    fun hasErrors(): Boolean = allFields().any { it.hasError() }
}
